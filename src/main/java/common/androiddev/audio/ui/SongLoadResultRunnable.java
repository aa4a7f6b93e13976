/*
 * Runs on the fragment's handler after SongLoadTask has built its list. It appends each song Map
 * to the fragment's songs list, notifies the adapter and hides the activity's loading indicator.
 */
package common.androiddev.audio.ui;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class SongLoadResultRunnable
  implements Runnable
{
  final SongLoadTask task;
  private final List songs;

  SongLoadResultRunnable(SongLoadTask task, List songs)
  {
    this.task = task;
    this.songs = songs;
  }

  public final void run()
  {
    Iterator iterator = this.songs.iterator();
    while (iterator.hasNext())
    {
      Map song = (Map)iterator.next();
      this.task.fragment.songs.add(song);
    }
    this.task.fragment.adapter.notifyDataSetChanged();
    // The indicator is hidden only after the adapter has been told about the new rows.
    this.task.fragment.activity.getLoadingIndicator().setVisible(false);
  }
}
