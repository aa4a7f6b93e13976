/*
 * Runs on the fragment's handler after AlbumLoadTask has built its list. It appends each loaded
 * album Map to the fragment's albums list and then notifies the adapter.
 */
package common.androiddev.audio.ui;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class AlbumLoadResultRunnable
  implements Runnable
{
  final AlbumLoadTask             task;
  private final List albums;

  AlbumLoadResultRunnable(AlbumLoadTask task, List albums)
  {
    this.task = task;
    this.albums = albums;
  }

  public final void run()
  {
    Iterator iterator = this.albums.iterator();
    while (iterator.hasNext())
    {
      Map album = (Map)iterator.next();
      this.task.fragment.albums.add(album);
    }
    // Notifying after all the adds makes the list redraw once for the whole batch.
    this.task.fragment.adapter.notifyDataSetChanged();
  }
}
