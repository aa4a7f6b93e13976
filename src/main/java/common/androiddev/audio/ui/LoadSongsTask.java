package common.androiddev.audio.ui;

import android.os.AsyncTask;

import java.util.ArrayList;

final class LoadSongsTask
extends AsyncTask {
    final AudioListActivity activity;

    private LoadSongsTask(AudioListActivity audioListActivity) {
        this.activity = audioListActivity;
    }

    /**
     * The byte argument is ignored and only makes this constructor distinct from the private one.
     */
    LoadSongsTask(AudioListActivity audioListActivity, byte activity) {
        this(audioListActivity);
    }

    /**
     * Builds both lists off the UI thread, then hands them to the UI thread through the handler.
     */
    private Void loadSongs() {
        try {
            ArrayList<Object> arrayList = new ArrayList<Object>();
            ArrayList<Object> arrayList2 = new ArrayList<Object>();
            AudioListActivity.loadAlbumSongs(this.activity, arrayList, arrayList2);
            this.activity.handler.post(new SongListUpdater(this, arrayList, arrayList2));
        }
        catch (Throwable throwable) {}
        return null;
    }

    @Override
    protected final Object doInBackground(Object ... objectArray) {
        return this.loadSongs();
    }
}
