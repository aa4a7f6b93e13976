/*
 * Lists the MP3 tracks of one album or artist named by the host activity's intent, and shows them
 * through a SongAdapter built over the songs list. Loading runs in a new SongLoadTask, started on
 * resume while the list is empty or when the sort option changes. querySongs fills whatever list
 * it is given with one map per track, keyed SONG_TITLE, SONG_ARTIST, SONG_DURATION, SONG_DATA,
 * ALBUM_TITLE and optionally ALBUM_ART. An EncodeProgressReceiver is registered for
 * "EncodeService.ACTION" while the fragment is resumed and removed on pause. The host must be a
 * SimpleActionBarActivity that also implements PathListener.
 */
package common.androiddev.audio.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import common.androiddev.audio.LayoutIds;
import common.androiddev.audio.ViewIds;
import common.androiddev.audio.a.AppConfig;
import common.androiddev.compat.actionbar.SimpleActionBarActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SongListFragment extends Fragment {

    /**
     * Null whenever no receiver is registered; onResume and onPause use that to avoid registering
     * or unregistering twice.
     */
    private EncodeProgressReceiver receiver;
    final Handler handler = new Handler();
    /**
     * Album takes precedence over artist both in the query and in the ALBUM_TITLE value.
     */
    String album = null;
    String albumArt = null;
    String artist = null;
    SongAdapter adapter;
    int outputType = 0;
    SimpleActionBarActivity activity;
    ListView listView;

    /**
     * Created once in onCreate and cleared in place on reload, so the adapter built over it in
     * onCreateView is never rebuilt.
     */
    List songs;

    private SongLoadTask loadTask = null;
    private Context context;

    String pendingQuery = null;

    boolean sortEnabled = false;
    PathListener listener;

    /**
     * A new task is made each time because an AsyncTask instance can execute only once.
     */
    private void reloadSongs() {
        activity.getActionBarHelper().setProgressVisible(true);
        songs.clear();
        loadTask = new SongLoadTask(this);
        loadTask.execute("");
    }

    // Collects the MP3 tracks of the selected album (or artist) into the given list.
    void querySongs(List list) {
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String selection;
        String[] selectionArgs;
        if (album != null) {
            selection = "album= ?";
            selectionArgs = new String[] { album };
        } else {
            selection = "artist= ?";
            selectionArgs = new String[] { artist };
        }
        // stopManagingCursor keeps the activity from requerying or closing this cursor, so the
        // finally block below is the only place it is closed.
        Cursor cursor = activity.managedQuery(uri, null, selection, selectionArgs, null);
        activity.stopManagingCursor(cursor);
        try {
            while (!cursor.isClosed() && cursor.moveToNext()) {
                // A track needs both the audio/mpeg MIME type and an "mp3" extension, in any case.
                // For "/music/a.MP3" the text after the last dot is "MP3", which passes. For a
                // path with no dot, lastIndexOf gives -1, so the whole path is compared and fails.
                if ("audio/mpeg".equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("mime_type")))) {
                    String data = cursor.getString(cursor.getColumnIndex("_data"));
                    if ("mp3".equalsIgnoreCase(data.substring(data.lastIndexOf(".") + 1))) {
                        String title = cursor.getString(cursor.getColumnIndex("title"));
                        String songArtist = cursor.getString(cursor.getColumnIndex("artist"));
                        // The duration in milliseconds shows as whole minutes and seconds, e.g.
                        // 185000 ms gives 03:05 and 3905000 ms (over an hour) 65:05.
                        long duration = cursor.getLong(cursor.getColumnIndex("duration"));
                        // For an artist list, ALBUM_TITLE carries the artist name, so every row
                        // has a heading.
                        Map map = new HashMap();
                        if (album != null) {
                            map.put("ALBUM_TITLE", album);
                        } else {
                            map.put("ALBUM_TITLE", artist);
                        }
                        if (albumArt != null) {
                            map.put("ALBUM_ART", albumArt);
                        }
                        map.put("SONG_TITLE", title);
                        map.put("SONG_ARTIST", songArtist);
                        map.put("SONG_DURATION", String.format("%02d:%02d", duration / 60000, duration / 1000 % 60));
                        map.put("SONG_DATA", data);
                        list.add(map);
                    }
                }
            }
        } finally {
            cursor.close();
        }
        if (list.size() > 0) {
            if (sortEnabled) {
                Collections.sort(list, new SongTitleComparator(this));
            }
            // After sorting, a first row titled "Play All" is removed, so the list starts with a
            // real track.
            if (((String) ((Map) list.get(0)).get("SONG_TITLE")).equals("Play All")) {
                list.remove(0);
            }
            StringBuilder builder = new StringBuilder();
            Map map = new HashMap();
            map.put("SONG_TITLE", "Play All");
            map.put("SONG_ARTIST", "");
            map.put("SONG_DURATION", "");
            map.put("SONG_DATA", builder.toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields refer to the same host activity. The PathListener cast throws
        // ClassCastException if the host does not implement it.
        context = getActivity();
        activity = (SimpleActionBarActivity) getActivity();
        listener = (PathListener) activity;
        Intent intent = activity.getIntent();
        // Each extra is read only when present, so missing ones leave the fields null.
        if (intent.hasExtra("songlistactivity.ext.album"))
            album = intent.getStringExtra("songlistactivity.ext.album");
        if (intent.hasExtra("songlistactivity.ext.album.image"))
            albumArt = intent.getStringExtra("songlistactivity.ext.album.image");
        if (intent.hasExtra("songlistactivity.ext.artist"))
            artist = intent.getStringExtra("songlistactivity.ext.artist");
        songs = new ArrayList();
        SharedPreferences prefs = AppConfig.getPreferences(getActivity()
                .getApplicationContext());
        // Falls back to 0 when the preference has never been stored.
        outputType = prefs.getInt("xspeedplayer.pref.outputtype", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_song_list, container,
                false);
        String[] fromSong = new String[] { "SONG_TITLE",
                "SONG_ARTIST" };
        int[] toSong = new int[] { ViewIds.song_title, ViewIds.song_artist };
        SongPickHandler songPickHandler = new SongPickHandler(this);
        listView = (ListView) view
                .findViewById(ViewIds.song_list);
        listView.setScrollingCacheEnabled(false);

        this.adapter = new SongAdapter(context, songs, songPickHandler,
                LayoutIds.item_song);

        listView.setAdapter(adapter);

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A reload only happens when the sort state actually changes. The method always returns
        // true, so every item counts as handled here.
        if (item.getItemId() == ViewIds.menu_sort_off) {
            if (sortEnabled) {
                sortEnabled = false;
                reloadSongs();
            }
        } else if (item.getItemId() == ViewIds.menu_sort_on) {
            if (!sortEnabled) {
                sortEnabled = true;
                reloadSongs();
            }
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Errors from unregistering are ignored, and the field is cleared only on success.
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
                receiver = null;
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when the list is empty, so returning from pause keeps the rows; a query that
        // found no tracks runs again on every resume.
        if (songs.size() == 0) {
            activity.getActionBarHelper().setProgressVisible(true);
            loadTask = new SongLoadTask(this);
            loadTask.execute("");
        }
        if (receiver == null) {
            receiver = new EncodeProgressReceiver(this);
            context.registerReceiver(receiver, new IntentFilter("EncodeService.ACTION"));
        }
    }
}
