/*
 * Shows the media store's albums in a ListView. onCreate creates the albums list, and onCreateView
 * binds an AlbumAdapter to that same list object. onResume starts an AlbumLoadTask only while the
 * list is empty, so after the list is filled, later resumes do not reload it. loadAlbums fills a
 * given list from the media store and keeps one entry per album title.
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
 * Fragment listing the media library by album.
 */
public class AlbumListFragment extends Fragment {

	private ListView listView;
	/**
	 * The same list object the adapter shows; it is created in onCreate, which must run before
	 * onCreateView hands it to the adapter.
	 */
	List albums;

	AlbumAdapter adapter;
	FragmentActivity activity;
	Context context;
	final Handler handler = new Handler();
	private AlbumLoadTask loadTask = null;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 100 with RESULT_OK does anything: the result intent becomes the
		// activity's intent and the tabs are reset, which requires the host to be a
		// MainTabActivity.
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
		// The cast throws ClassCastException unless the host activity is a
		// SimpleActionBarActivity.
		activity = (SimpleActionBarActivity) getActivity();
		albums = new ArrayList();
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

		AlbumClickHandler albumClickHandler = new AlbumClickHandler(this);
		listView = (ListView) v.findViewById(ViewIds.list);
		listView.setScrollingCacheEnabled(false);

		adapter = new AlbumAdapter(context, albums, albumClickHandler,
				LayoutIds.listItem);
		listView.setAdapter(adapter);

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The check is for emptiness, so a library with no albums starts a fresh load on every
		// resume.
		if (albums.size() == 0) {
			loadTask = new AlbumLoadTask(this, (byte) 0);
			loadTask.execute(new String[] { "" });
		}

	}

	/**
	 * Reads the albums from the media store into the list, skipping titles
	 * that were already added.
	 */
	static void loadAlbums(AlbumListFragment fragment, List list) {
		Cursor cursor = null;
		try {
			new Time();
			Uri uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
			// A null projection returns all columns. stopManagingCursor leaves closing the cursor
			// to this method's finally block rather than the activity.
			cursor = fragment.activity.managedQuery(uri, null, null, null, null);
			fragment.activity.stopManagingCursor(cursor);
			List titles = new ArrayList();
			// The isClosed check ends the loop if the cursor is closed while rows are still being
			// read.
			while (!cursor.isClosed() && cursor.moveToNext()) {
				Map album = new HashMap();
				String title = cursor.getString(cursor.getColumnIndex("album"));
				String artist = cursor.getString(cursor.getColumnIndex("artist"));
				String albumKey = cursor.getString(cursor.getColumnIndex("album_key"));
				String albumArt = cursor.getString(cursor.getColumnIndex("album_art"));
				album.put("ALBUM_TITLE", title);
				album.put("ALBUM_ARTIST", artist);
				album.put("ALBUM_KEY", albumKey);
				album.put("ALBUM_ART", albumArt);
				// Entries are deduplicated by title alone, so two albums with the same title by
				// different artists keep only the first row read. contains scans the list, costing
				// one pass per row.
				if (!titles.contains(title)) {
					list.add(album);
					titles.add(title);
				}
			}
		} finally {
			// A null cursor is skipped here, so only a cursor that was actually opened gets
			// closed.
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
