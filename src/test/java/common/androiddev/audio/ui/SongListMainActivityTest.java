/*
 * Checks the song list screen over four MP3s: three by Ann on one album, and one elsewhere that
 * must never be listed. Opened for an album, it lists titles in their stored order, sorts them by
 * title from the menu and returns the tapped song's path. With the output type preference at 2, a
 * tap instead writes an M3U of that song and the ones after it and has the service play it.
 * Durations are checked as minutes and seconds, past the hour too.
 */
package common.androiddev.audio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.Menu;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import common.androiddev.audio.ViewIds;
import common.androiddev.audio.a.AppConfig;
import common.androiddev.audio.service.IEncodeService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import stubs.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class SongListMainActivityTest {

	private IEncodeService service;
	/**
	 * c, a and b hold the files titled Charlie, Alpha and Bravo, written in that order.
	 */
	private File c, a, b;

	@Before
	public void setUp() throws Exception {
		service = PlayerHost.start();
		File music = new File(Environment.getExternalStorageDirectory(), "Music");
		c = PlayerHost.mp3(music, "1.mp3", 200, "Charlie", "Ann", "Album");
		a = PlayerHost.mp3(music, "2.mp3", 400, "Alpha", "Ann", "Album");
		b = PlayerHost.mp3(music, "3.mp3", 400, "Bravo", "Ann", "Album");
		// Bob's file on another album must stay out of both lists, so each list holds exactly
		// three rows.
		PlayerHost.mp3(music, "4.mp3", 10, "Other", "Bob", "Elsewhere");
	}

	private static ListView open(final SongListMainActivity activity, final int count) throws InterruptedException {
		final ListView list = (ListView) activity.findViewById(ViewIds.song_list);
		// Waits until the list holds the expected number of rows, then returns it.
		AppServer.waitFor(() -> list.getAdapter().getCount() == count);
		return list;
	}

	private static String text(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheAlbumSortsByTitleAndReturnsTheTappedSong() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// A zone with a half-hour offset, so a duration shown as a local clock time would not read
		// 00:05.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		try {
			Intent intent = new Intent().putExtra("songlistactivity.ext.album", "Album");
			SongListMainActivity activity = Robolectric.buildActivity(SongListMainActivity.class, intent).setup().get();
			assertEquals("Album", ((TextView) activity.findViewById(ViewIds.action_bar_title)).getText().toString());
			ListView list = open(activity, 3);
			assertEquals("Charlie", text(list, 0, ViewIds.title));
			// 200 frames of 26 ms: five seconds, whatever the zone
			assertEquals("00:05", text(list, 0, ViewIds.duration));

			Menu menu = new PopupMenu(activity, list).getMenu();
			activity.onCreateOptionsMenu(menu);
			activity.onOptionsItemSelected(menu.findItem(ViewIds.menu_sort_on));
			list = open(activity, 3);
			assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie"),
					Arrays.asList(text(list, 0, ViewIds.title), text(list, 1, ViewIds.title), text(list, 2, ViewIds.title)));

			// After the sort, row 1 is Bravo, so the result carries b's path and the screen
			// finishes with RESULT_OK.
			list.getAdapter().getView(1, null, list).performClick();
			assertTrue(activity.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
			assertEquals(b.getAbsolutePath(), shadowOf(activity).getResultIntent().getStringExtra("xspeedplayer.input.filename"));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void inPlayModeATapPlaysFromThatSongOn() throws Exception {
		AppConfig.getPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
				.putInt("xspeedplayer.pref.outputtype", 2).commit();
		Intent intent = new Intent().putExtra("songlistactivity.ext.artist", "Ann");
		SongListMainActivity activity = Robolectric.buildActivity(SongListMainActivity.class, intent).setup().get();
		ListView list = open(activity, 3);
		// Unsorted, Alpha is row 1, behind Charlie, as in the first test.
		assertEquals("Alpha", text(list, 1, ViewIds.title));

		list.getAdapter().getView(1, null, list).performClick();
		File[] playlists = AppConfig.tempDir.listFiles((dir, name) -> name.endsWith(".m3u"));
		assertEquals(1, playlists.length);
		List<String> lines = Files.readAllLines(playlists[0].toPath(), StandardCharsets.UTF_8);
		// Tapping Alpha lists Alpha and Bravo only; Charlie sits ahead of it in the list and is
		// left out.
		assertEquals(Arrays.asList(a.getAbsolutePath(), b.getAbsolutePath()), lines);
		// The service must then report the playlist itself as the file now playing.
		AppServer.waitFor(() -> {
			try {
				return playlists[0].getAbsolutePath().equals(service.getNowFile());
			} catch (android.os.RemoteException e) {
				throw new AssertionError(e);
			}
		});
		assertTrue(!activity.isFinishing());
		// Stops playback so it does not run on into the next test.
		service.stopEncode(true);
	}

	@Test
	public void aTrackOverAnHourKeepsItsHours() throws Exception {
		PlayerHost.lengthen(PlayerHost.mp3(new File(Environment.getExternalStorageDirectory(), "Music"), "5.mp3", 1,
				"Long", "Ann", "Long Album"), 3905);
		Intent intent = new Intent().putExtra("songlistactivity.ext.album", "Long Album");
		ListView list = open(Robolectric.buildActivity(SongListMainActivity.class, intent).setup().get(), 1);
		// lengthen puts the tag at byte 3905 × 16000, which is 3905 s at 128 kbit/s. That makes 65
		// minutes 5 seconds, shown as 65:05 with no hour field.
		assertEquals("65:05", text(list, 0, ViewIds.duration));
	}
}
