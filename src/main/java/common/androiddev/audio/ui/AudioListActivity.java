/*
 * Shows albums as expandable groups with their mp3 songs as children. onCreate creates two
 * parallel lists, and onActivityCreated marks the fragment active and may register a refresh
 * listener with MainTabActivity. refreshList builds the adapter over those lists when active and
 * starts a LoadSongsTask whenever either list is empty. loadAlbumSongs fills the lists in step, so
 * entry i of albumSongs holds the songs of album i. onDestroy detaches the adapter, cancels the
 * task and removes the listener.
 */
package common.androiddev.audio.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ExpandableListFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import common.androiddev.audio.LayoutIds;
import common.androiddev.audio.ViewIds;
import common.androiddev.compat.actionbar.SimpleActionBarActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment listing the media library by album, with the mp3 songs of each
 * album as expandable children.
 */
public class AudioListActivity extends ExpandableListFragment {

	ExpandableListView listView;
	List albums;
	/**
	 * Runs parallel to albums: loadAlbumSongs adds to both lists together, so their indexes line
	 * up.
	 */
	List albumSongs;

	SongListAdapter adapter;
	FragmentActivity activity;
	Context context;
	final Handler handler = new Handler();
	/**
	 * Set in onActivityCreated; refreshList builds the adapter only once this is true.
	 */
	boolean active = false;
	private TabRefreshListener mediaListener = null;
	LoadSongsTask loadTask = null;

	/**
	 * Reads the albums and their mp3 songs from the media store. Each album
	 * with songs gets a leading "Play All" entry holding all its song paths.
	 */
	static void loadAlbumSongs(AudioListActivity fragment, List albumList, List songLists) {
		Cursor cursor = null;
		try {
			Uri uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
			cursor = fragment.activity.managedQuery(uri, null, null, null, null);
			fragment.activity.stopManagingCursor(cursor);
			// Both maps are keyed by album title, so media-store rows that share a title merge
			// into one group.
			Map songsByAlbum = new HashMap();
			Map pathsByAlbum = new HashMap();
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
				List songs;
				// A title seen before reuses its existing song list, so songs from a second album
				// with the same title are appended to the first album's list.
				if (!songsByAlbum.containsKey(title)) {
					songs = new ArrayList();
				} else {
					songs = (List) songsByAlbum.get(title);
				}
				List paths;
				if (!pathsByAlbum.containsKey(title)) {
					paths = new ArrayList();
				} else {
					paths = (List) pathsByAlbum.get(title);
				}
				Uri mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				String[] selectionArgs = { albumKey };
				// Runs one song query per album row, binding album_key as the selection argument.
				Cursor songCursor = fragment.activity.managedQuery(mediaUri, null, "album_key= ?", selectionArgs, null);
				fragment.activity.stopManagingCursor(songCursor);
				try {
					while (!songCursor.isClosed() && songCursor.moveToNext()) {
						// A song is kept only if its mime type is audio/mpeg and its path ends in
						// mp3, in any case; for example a.MP3 passes and a.mp2 fails. A path with
						// no dot is compared as a whole.
						if ("audio/mpeg".equalsIgnoreCase(songCursor.getString(songCursor.getColumnIndex("mime_type")))) {
							String path = songCursor.getString(songCursor.getColumnIndex("_data"));
							if ("mp3".equalsIgnoreCase(path.substring(path.lastIndexOf(".") + 1))) {
								String songTitle = songCursor.getString(songCursor.getColumnIndex("title"));
								String songArtist = songCursor.getString(songCursor.getColumnIndex("artist"));
								// Duration is read in milliseconds and formatted as whole minutes and
								// seconds, for example 185000 ms gives "03:05" and 3905000 ms "65:05".
								long duration = songCursor.getLong(songCursor.getColumnIndex("duration"));
								Map song = new HashMap();
								song.put("ALBUM_TITLE", title);
								song.put("SONG_TITLE", songTitle);
								song.put("SONG_ARTIST", songArtist);
								song.put("SONG_DURATION", String.format("%02d:%02d", duration / 60000, duration / 1000 % 60));
								song.put("SONG_DATA", path);
								songs.add(song);
							}
						}
					}
				} finally {
					// The song cursor is closed even if reading a row throws.
					songCursor.close();
				}
				// Albums with no mp3 songs are neither added nor recorded in the maps.
				if (songs.size() > 0) {
					Collections.sort(songs, new AlbumSongTitleComparator(fragment));
					// Paths are rebuilt from scratch after sorting, so their order follows the
					// sorted songs and skips any Play All entry.
					paths.clear();
					for (Map song : (List<Map>) songs) {
						if (!((String) song.get("SONG_TITLE")).equals("Play All")) {
							paths.add((String) song.get("SONG_DATA"));
						}
					}
					// A reused list already holds a Play All entry from an earlier row. Only index
					// 0 is checked, so this removal depends on the comparator keeping that entry
					// first.
					if (((String) ((Map) songs.get(0)).get("SONG_TITLE")).equals("Play All")) {
						songs.remove(0);
					}
					// Each path is followed by a comma; for example a.mp3 and b.mp3 join to
					// "a.mp3,b.mp3," with a trailing comma.
					StringBuilder builder = new StringBuilder();
					for (String songPath : (List<String>) paths) {
						builder.append(songPath).append(",");
					}
					Map playAll = new HashMap();
					playAll.put("SONG_TITLE", "Play All");
					playAll.put("SONG_ARTIST", "");
					playAll.put("SONG_DURATION", "");
					playAll.put("SONG_DATA", builder.toString());
					songs.add(0, playAll);
					// A group is added only the first time its title appears. Later rows change
					// the same list objects in place, so the entries already added see the change.
					if (!songsByAlbum.containsKey(title)) {
						albumList.add(album);
						songLists.add(songs);
						songsByAlbum.put(title, songs);
						pathsByAlbum.put(title, paths);
					}
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * When nothing is loaded yet, sets up the adapter (once the fragment is
	 * active) and starts loading the songs.
	 */
	static void refreshList(AudioListActivity fragment) {
		// A load starts if either list is empty, not only when both are.
		if (fragment.albums.size() == 0 || fragment.albumSongs.size() == 0) {
			// When the fragment is not yet active, no adapter is built but the load still starts.
			if (fragment.active) {
				String[] albumColumns = new String[] { "ALBUM_TITLE", "ALBUM_ARTIST",
						"ALBUM_ART" };
				int[] albumViews = new int[] { ViewIds.albumTitle, ViewIds.albumArtist, ViewIds.albumArt };
				String[] songColumns = new String[] { "SONG_TITLE", "SONG_ARTIST" };
				int[] songViews = new int[] { ViewIds.songTitle, ViewIds.songArtist };
				AudioPickHandler clickHandler = new AudioPickHandler(fragment);
				fragment.adapter = new SongListAdapter(fragment.context, fragment.albums, LayoutIds.albumGroup,
						albumColumns, albumViews, fragment.albumSongs, LayoutIds.songChild, songColumns,
						songViews, fragment.handler, clickHandler);
				fragment.setListAdapter(fragment.adapter);
				fragment.listView = fragment.getExpandableListView();
				fragment.listView.setScrollingCacheEnabled(false);
			}
			// Each call creates a new task and replaces the stored reference.
			fragment.loadTask = new LoadSongsTask(fragment, (byte) 0);
			fragment.loadTask.execute(new String[] { "" });
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		active = true;
		this.mediaListener = new RefreshCallbackImpl(this);
		// The listener is registered only when no listener is registered yet, so a later instance
		// does not add its own.
		if (MainTabActivity.instances.size() == 0) {
			MainTabActivity.instances.add(mediaListener);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = getActivity();
		activity = (SimpleActionBarActivity) getActivity();
		albums = new ArrayList();
		albumSongs = new ArrayList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = super.onCreateView(inflater, container, savedInstanceState);

		return v;
	}

	@Override
	public void onDestroy() {
		// Detach the adapter from the list.
		setListAdapter(null);
		// The load task is cancelled with interruption allowed, before the superclass teardown.
		if (loadTask != null)
			loadTask.cancel(true);
		// Removes only this fragment's listener; if it was never added, the remove changes
		// nothing.
		if (this.mediaListener != null)
			MainTabActivity.instances.remove(this.mediaListener);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

}
