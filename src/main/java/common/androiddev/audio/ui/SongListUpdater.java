/*
 * Runs on the activity's handler after LoadSongsTask finishes. It appends the loaded albums and
 * song lists to the activity's own lists, refreshes the adapter and hides the progress indicator.
 */
package common.androiddev.audio.ui;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class SongListUpdater
implements Runnable {
    private final List albumSongs;
    private final List albums;
    final LoadSongsTask task;

    SongListUpdater(LoadSongsTask loadSongsTask, List albums, List albumSongs) {
        this.task = loadSongsTask;
        this.albums = albums;
        this.albumSongs = albumSongs;
    }

    @Override
    public final void run() {
        // Items are appended, not swapped in, so a second load adds its albums after the first.
        // The two lists must stay in the same order so that group i matches song list i.
        Iterator iterator = this.albums.iterator();
        while (iterator.hasNext()) {
            Map album = (Map)iterator.next();
            this.task.activity.albums.add(album);
        }
        iterator = this.albumSongs.iterator();
        while (iterator.hasNext()) {
            List songs = (List)iterator.next();
            this.task.activity.albumSongs.add(songs);
        }
        this.task.activity.adapter.notifyDataSetChanged();
        this.task.activity.toggleProgress(false);
    }
}
