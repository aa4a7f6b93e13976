/*
 * Checks the album list fragment inside the main tab screen. It groups the device's MP3s by album
 * and puts a Play All row ahead of each album's songs. Play All writes the album to a temporary
 * M3U playlist and hands it to the speed player tab. A second test calls the static song loader
 * directly, to check that long durations come out as minutes and seconds whatever the default time
 * zone.
 */
package common.androiddev.audio.ui;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TabHost;
import android.widget.TextView;

import common.androiddev.audio.ViewIds;
import common.androiddev.audio.a.AppConfig;

import com.dalterel.speedpod.RealTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import stubs.server.AppServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class AudioListActivityTest {

	/** The expandable album list, added to the main tabs by a caller: Play All queues the whole album. */
	@Test
	public void albumsShowTheirSongsAndPlayAllHandsTheAlbumToTheSpeedPlayer() throws Exception {
		PlayerHost.start();
		File music = new File(Environment.getExternalStorageDirectory(), "Music");
		File one = PlayerHost.mp3(music, "a1.mp3", 10, "One", "Ann", "First Album");
		File two = PlayerHost.mp3(music, "a2.mp3", 10, "Two", "Ann", "First Album");
		MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		final AudioListActivity fragment = new AudioListActivity();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Runs the add at once, so the fragment is attached and has its views before the tab is
		// switched.
		activity.getSupportFragmentManager().executePendingTransactions();

		// selecting the albums tab refreshes the list
		TabHost tabHost = (TabHost) activity.findViewById(android.R.id.tabhost);
		tabHost.setCurrentTab(1);
		// Both files carry the album First Album, so the test waits until the fragment holds
		// exactly one album.
		AppServer.waitFor(() -> fragment.albums.size() == 1);
		ExpandableListView list = fragment.getExpandableListView();
		assertEquals(View.VISIBLE, list.getVisibility());
		View group = list.getExpandableListAdapter().getGroupView(0, true, null, list);
		assertEquals("First Album", ((TextView) group.findViewById(ViewIds.albumTitle)).getText().toString());
		// Three children: the Play All row plus the album's two songs.
		assertEquals(3, list.getExpandableListAdapter().getChildrenCount(0));
		View playAll = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
		assertEquals("Play All", ((TextView) playAll.findViewById(ViewIds.songTitle)).getText().toString());
		assertEquals("One", ((TextView) list.getExpandableListAdapter().getChildView(0, 1, false, null, list)
				.findViewById(ViewIds.songTitle)).getText().toString());

		playAll.performClick();
		// Play All leaves the playlist's path in the activity's intent under the speed player's
		// input key. The file's lines are the songs' absolute paths in order, a1 then a2.
		File playlist = new File(AppConfig.tempDir, "temp.m3u");
		assertEquals(playlist.getAbsolutePath(), activity.getIntent().getStringExtra("xspeedplayer.input.filename"));
		assertEquals(Arrays.asList(one.getAbsolutePath(), two.getAbsolutePath()), Files.readAllLines(playlist.toPath()));
		// Tab 0 is the speed player tab, which Play All switches back to.
		assertEquals(0, tabHost.getCurrentTab());
	}

	@Test
	public void songLengthsShowWholeMinutesInAnyZone() throws Exception {
		PlayerHost.start();
		// lengthen moves the tag to byte 3905 × 16000. At 128 kbit/s, which is 16000 bytes a
		// second, that is 3905 s, or 65 min 5 s.
		PlayerHost.lengthen(PlayerHost.mp3(new File(Environment.getExternalStorageDirectory(), "Music"), "long.mp3", 1,
				"Long", "Ann", "Long Album"), 3905);
		TimeZone zone = TimeZone.getDefault();
		// This zone is five and a half hours from UTC, so a duration shown as a local clock time
		// would be shifted by it and would not read 65:05.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		try {
			AudioListActivity fragment = new AudioListActivity();
			fragment.activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
			List<List<Map>> songs = new ArrayList<>();
			AudioListActivity.loadAlbumSongs(fragment, new ArrayList(), songs);
			// Minutes keep counting past 60: 3905 s reads 65:05, not an hour and five minutes.
			assertEquals("65:05", songs.get(0).get(1).get("SONG_DURATION"));
		} finally {
			// Restores the zone even when the assertion fails, so later tests run in the JVM
			// default.
			TimeZone.setDefault(zone);
		}
	}
}
