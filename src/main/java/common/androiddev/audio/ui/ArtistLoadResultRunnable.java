/*
 * Runs on the fragment's handler after ArtistLoadTask has built its list. It appends each artist
 * Map to the fragment's artists list and then notifies the adapter.
 */
package common.androiddev.audio.ui;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class ArtistLoadResultRunnable
  implements Runnable
{
  final ArtistLoadTask             task;
  private final List artists;

  ArtistLoadResultRunnable(ArtistLoadTask task, List artists)
  {
    this.task = task;
    this.artists = artists;
  }

  public final void run()
  {
    Iterator iterator = this.artists.iterator();
    while (iterator.hasNext())
    {
      Map artist = (Map)iterator.next();
      this.task.fragment.artists.add(artist);
    }
    // Notifying once, after all the adds, redraws the list a single time for the batch.
    this.task.fragment.adapter.notifyDataSetChanged();
  }
}
