/*
 * Checks the now-playing screen opened with a file extra, as the playback notification opens it.
 * Its speed bar sets and saves the output speed; while the bar plays the file the speed is locked
 * and hidden, and both come back at the song's end. The back button moves the task back, while the
 * Back key finishes the screen. A second test checks that the cache flag is read from the screen's
 * own intent.
 */
package common.androiddev.audio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import common.androiddev.audio.TempoRatio;
import common.androiddev.audio.ViewIds;
import common.androiddev.audio.a.AppConfig;
import common.androiddev.audio.service.IEncodeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubs.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class PlayControlActivityTest {

	@Test
	public void opensOnTheNotifiedFileWithItsSpeedBarAndBackButton() throws Exception {
		IEncodeService service = PlayerHost.start();
		// 600 frames of 26 ms make about 15.6 s of audio. With the host pacing output at ten times
		// real time, playback ends after roughly 1.6 s, short enough to wait for.
		File song = PlayerHost.mp3(new File(Environment.getExternalStorageDirectory(), "Music"), "song.mp3", 600,
				"Song", "Ann", "Album");
		Intent intent = new Intent().putExtra("common.androiddev.audio.ui.PlayControlActivity.file", song.getAbsolutePath());
		PlayControlActivity activity = Robolectric.buildActivity(PlayControlActivity.class, intent).setup().get();
		PlayerHost.idle();

		SeekBar speed = (SeekBar) activity.findViewById(ViewIds.speed_seek_bar);
		// Bar position 2 maps to TempoRatio.S1p2, and the output speed preference stores the
		// position itself, 2.
		speed.setProgress(2);
		assertEquals(TempoRatio.S1p2, activity.controller.getOutputSpeed());
		assertEquals(activity.getString(TempoRatio.S1p2.getNameId()),
				((TextView) activity.findViewById(ViewIds.speed_label)).getText().toString());
		assertEquals(2, AppConfig.getPreferences(activity).getInt("xspeedplayer.pref.outputspeed", -1));

		// the bar plays the notified file; while it plays the speed is locked, at its end freed
		activity.controller.playButton.performClick();
		AppServer.waitFor(() -> !speed.isEnabled());
		assertEquals(song.getAbsolutePath(), service.getNowFile());
		assertEquals(View.GONE, activity.findViewById(ViewIds.speed_panel).getVisibility());
		AppServer.waitFor(() -> speed.isEnabled()); // the end of the song
		assertEquals(View.VISIBLE, activity.findViewById(ViewIds.speed_panel).getVisibility());

		activity.findViewById(ViewIds.back_button).performClick();
		// The back button leaves the activity alive behind the task; only the Back key finishes
		// it.
		assertTrue(shadowOf(activity).isTaskMovedToBack());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void takesTheCacheFlagFromItsOwnIntent() throws Exception {
		PlayerHost.start();
		File song = PlayerHost.mp3(new File(Environment.getExternalStorageDirectory(), "Music"), "song.mp3", 10,
				"Song", "Ann", "Album");
		Intent intent = new Intent().putExtra("common.androiddev.audio.ui.PlayControlActivity.file", song.getAbsolutePath())
				.putExtra("xspeedplayer.enable.cache", true);
		// The flag is true only in the intent that built the screen, so reading it true shows the
		// screen took it from there.
		assertTrue(Robolectric.buildActivity(PlayControlActivity.class, intent).setup().get().cacheEnabled);
	}
}
