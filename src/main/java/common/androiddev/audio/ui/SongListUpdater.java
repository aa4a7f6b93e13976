package common.androiddev.audio.ui;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class SongListUpdater
implements Runnable {
    private final List groups;
    private final List songs;
    final LoadSongsTask task;

    SongListUpdater(LoadSongsTask loadSongsTask, List list, List list2) {
        this.task = loadSongsTask;
        this.songs = list;
        this.groups = list2;
    }

    /**
     * Runs on the handler's thread and appends to the activity lists, so a second load adds
     * duplicates.
     */
    @Override
    public final void run() {
        Iterator iterator = this.songs.iterator();
        while (iterator.hasNext()) {
            Map albums = (Map)iterator.next();
            this.task.activity.albums.add(albums);
        }
        iterator = this.groups.iterator();
        while (iterator.hasNext()) {
            List albums = (List)iterator.next();
            this.task.activity.albumSongs.add(albums);
        }
        // Notify only after both lists are filled so the adapter never sees groups without their
        // children.
        this.task.activity.adapter.notifyDataSetChanged();
        // Hides the progress indicator once the list has been shown.
        this.task.activity.toggleProgress(false);
    }
}
