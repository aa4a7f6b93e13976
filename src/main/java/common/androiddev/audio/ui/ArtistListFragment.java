/*
 * Shows the media store's artists in a ListView. onCreate creates the artists list, and
 * onCreateView gives that same list to an ArtistAdapter. onResume starts an ArtistLoadTask only
 * while the list is empty. loadArtists adds one map per distinct artist name, stored under the key
 * ARTIST.
 */
package common.androiddev.audio.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import common.androiddev.audio.LayoutIds;
import common.androiddev.audio.ViewIds;
import common.androiddev.compat.actionbar.SimpleActionBarActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment listing the media library by artist.
 */
public class ArtistListFragment extends Fragment {

	private ListView listView;
	/**
	 * Shared with the adapter as the same object; it is created in onCreate before onCreateView
	 * passes it on.
	 */
	List artists;

	ArtistAdapter adapter;
	FragmentActivity activity;
	Context context;
	final Handler handler = new Handler();
	private ArtistLoadTask loadTask = null;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 with RESULT_OK replaces the activity's intent and resets the tabs; any
		// other code or result is ignored.
		switch (requestCode) {
		case 100:
			if (resultCode == Activity.RESULT_OK) {
				activity.setIntent(data);
				((MainTabActivity) activity).resetTabs();
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = getActivity();
		// The host must be a SimpleActionBarActivity, or this cast throws.
		activity = (SimpleActionBarActivity) getActivity();
		artists = new ArrayList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(LayoutIds.listFragment, container, false);

		String[] albumColumns = new String[] { "ALBUM_TITLE", "ALBUM_ARTIST",
				"ALBUM_ART" };
		int[] albumViews = new int[] { ViewIds.albumTitle, ViewIds.albumArtist, ViewIds.albumArt };

		String[] songColumns = new String[] { "SONG_TITLE", "SONG_ARTIST" };
		int[] songViews = new int[] { ViewIds.songTitle, ViewIds.songArtist };

		ArtistSelectHandler artistClickHandler = new ArtistSelectHandler(this);
		listView = (ListView) v.findViewById(ViewIds.list);
		listView.setScrollingCacheEnabled(false);

		adapter = new ArtistAdapter(context, artists, artistClickHandler,
				LayoutIds.listItem);
		listView.setAdapter(adapter);

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();

		// An empty artist list, whether it was never loaded or the library has no artists, starts
		// a new load task on each resume.
		if (artists.size() == 0) {
			loadTask = new ArtistLoadTask(this, (byte) 0);
			loadTask.execute(new String[] { "" });
		}

	}

	/**
	 * Reads the artists from the media store into the list, skipping names
	 * that were already added.
	 */
	static void loadArtists(ArtistListFragment fragment, List list) {
		Cursor cursor = null;
		try {
			new Time();
			Uri uri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
			// Because the cursor is unmanaged, it is closed only by the finally block below.
			cursor = fragment.activity.managedQuery(uri, null, null, null, null);
			fragment.activity.stopManagingCursor(cursor);
			List names = new ArrayList();
			// The loop stops on the last row or as soon as the cursor is found closed.
			while (!cursor.isClosed() && cursor.moveToNext()) {
				Map artist = new HashMap();
				String name = cursor.getString(cursor.getColumnIndex("artist"));
				artist.put("ARTIST", name);
				// Names are compared with equals, so repeated rows for one name produce a single
				// entry; a null name is also added only once.
				if (!names.contains(name)) {
					list.add(artist);
					names.add(name);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

}
