/*
 * Checks the album and artist tabs of the main screen over three MP3s: two by Ann on First Album
 * and one by Bob on Second Album. Each list shows two rows in name order. Tapping a row starts the
 * song list screen for a result, with the album or artist as an extra. The song returned from that
 * screen must load into the speed player on tab 0.
 */
package common.androiddev.audio.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import common.androiddev.audio.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import stubs.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MediaListFragmentsTest {

	private static String rowTitle(ListView list, int position) {
		// Builds a fresh row from the adapter with no view to reuse, so the title can be read
		// without the list having been laid out.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(ViewIds.title)).getText().toString();
	}

	@Test
	public void albumsAndArtistsListTheDeviceMusicAndOpenTheirSongs() throws Exception {
		PlayerHost.start();
		File music = new File(Environment.getExternalStorageDirectory(), "Music");
		PlayerHost.mp3(music, "a1.mp3", 10, "One", "Ann", "First Album");
		PlayerHost.mp3(music, "a2.mp3", 10, "Two", "Ann", "First Album");
		File b1 = PlayerHost.mp3(music, "b1.mp3", 10, "Three", "Bob", "Second Album");
		MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		TabHost tabHost = (TabHost) activity.findViewById(android.R.id.tabhost);

		tabHost.setCurrentTab(1);
		final ListView albums = (ListView) MainTabActivityTest.page(activity, 1).getView().findViewById(ViewIds.list);
		// Waits until the album list holds its two rows before reading them.
		AppServer.waitFor(() -> albums.getAdapter().getCount() == 2);
		assertEquals("First Album", rowTitle(albums, 0));
		assertEquals("Second Album", rowTitle(albums, 1));
		albums.getAdapter().getView(1, null, albums).performClick();
		ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(SongListMainActivity.class.getName(), opened.intent.getComponent().getClassName());
		assertEquals("Second Album", opened.intent.getStringExtra("songlistactivity.ext.album"));

		// the song chosen there lands in the speed player
		Intent chosen = new Intent().putExtra("xspeedplayer.input.filename", b1.getAbsolutePath());
		// Hands the opened request back as if the song list screen had finished with RESULT_OK and
		// b1's path.
		shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, chosen);
		PlayerHost.idle();
		assertEquals(0, tabHost.getCurrentTab());
		// The speed player on page 0 shows only the file's name, not its path.
		assertEquals("b1.mp3", ((TextView) MainTabActivityTest.page(activity, 0).getView()
				.findViewById(ViewIds.file_name_text)).getText().toString());

		tabHost.setCurrentTab(2);
		final ListView artists = (ListView) MainTabActivityTest.page(activity, 2).getView().findViewById(ViewIds.list);
		AppServer.waitFor(() -> artists.getAdapter().getCount() == 2);
		assertEquals("Ann", rowTitle(artists, 0));
		assertEquals("Bob", rowTitle(artists, 1));
		artists.getAdapter().getView(0, null, artists).performClick();
		opened = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(SongListMainActivity.class.getName(), opened.intent.getComponent().getClassName());
		assertEquals("Ann", opened.intent.getStringExtra("songlistactivity.ext.artist"));
	}
}
