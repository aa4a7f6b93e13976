/*
 * Background task that fills a new list through AlbumListFragment.loadAlbums. It posts the result
 * to the fragment's handler, so the fragment's list is changed only by AlbumLoadResultRunnable on
 * that handler's thread.
 */
package common.androiddev.audio.ui;

import android.os.AsyncTask;

import java.util.ArrayList;

final class AlbumLoadTask extends AsyncTask
{
  final AlbumListFragment fragment;

  private AlbumLoadTask(AlbumListFragment fragment)
  {
    this.fragment = fragment;
  }

  /**
   * The byte argument is ignored; this constructor only delegates to the private one.
   */
  AlbumLoadTask(AlbumListFragment fragment, byte unused)
  {
    this(fragment);
  }

  protected final Object doInBackground(Object[] params)
  {
    try
    {
      ArrayList albums = new ArrayList();
      new ArrayList();
      AlbumListFragment.loadAlbums(this.fragment, albums);
      AlbumLoadResultRunnable resultRunnable = new AlbumLoadResultRunnable(this, albums);
      this.fragment.handler.post(resultRunnable);
    }
    catch (Throwable e)
    {
    }
    // Returns null in every case; if loading throws, nothing is posted.
    return null;
  }
}
