/*
 * Loads the album list and the per-album song lists on an AsyncTask background thread, then hands
 * both to SongListUpdater on the activity's handler so the UI lists change on the handler's
 * thread.
 */
package common.androiddev.audio.ui;

import android.os.AsyncTask;

import java.util.ArrayList;

final class LoadSongsTask
extends AsyncTask {
    final AudioListActivity activity;

    private LoadSongsTask(AudioListActivity audioListActivity) {
        this.activity = audioListActivity;
    }

    LoadSongsTask(AudioListActivity audioListActivity, byte unused) {
        this(audioListActivity);
    }

    /**
     * Fills two fresh lists through AudioListActivity.loadAlbumSongs and posts them together. Any
     * Throwable is caught, so the task then posts no update and returns null.
     */
    private Void loadSongs() {
        try {
            ArrayList<Object> albums = new ArrayList<Object>();
            ArrayList<Object> albumSongs = new ArrayList<Object>();
            AudioListActivity.loadAlbumSongs(this.activity, albums, albumSongs);
            this.activity.handler.post(new SongListUpdater(this, albums, albumSongs));
        }
        catch (Throwable throwable) {}
        return null;
    }

    @Override
    protected final Object doInBackground(Object ... objectArray) {
        return this.loadSongs();
    }
}
