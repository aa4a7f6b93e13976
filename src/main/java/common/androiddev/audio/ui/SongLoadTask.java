/*
 * Background task that fills a new list through the fragment's querySongs. It posts the result to
 * the fragment's handler, so only SongLoadResultRunnable changes the fragment's list, on that
 * handler's thread.
 */
package common.androiddev.audio.ui;

import android.os.AsyncTask;

import java.util.ArrayList;

final class SongLoadTask extends AsyncTask
{
  final SongListFragment fragment;

  SongLoadTask(SongListFragment fragment)
  {
    this.fragment = fragment;
  }

  /**
   * The byte argument is ignored; this constructor only delegates.
   */
  SongLoadTask(SongListFragment fragment, byte unused)
  {
    this(fragment);
  }

  protected final Object doInBackground(Object[] params)
  {
    try
    {
      ArrayList songs = new ArrayList();
      this.fragment.querySongs(songs);
      SongLoadResultRunnable resultRunnable = new SongLoadResultRunnable(this, songs);
      this.fragment.handler.post(resultRunnable);
    }
    catch (Throwable e)
    {
    }
    // Returns null in every case; if querying throws, nothing is posted and the loading indicator
    // stays as it was.
    return null;
  }
}
