/*
 * Background task that fills a new list through ArtistListFragment.loadArtists. It posts the
 * result to the fragment's handler, so only ArtistLoadResultRunnable changes the fragment's list,
 * on that handler's thread.
 */
package common.androiddev.audio.ui;

import android.os.AsyncTask;

import java.util.ArrayList;

final class ArtistLoadTask extends AsyncTask
{
  final ArtistListFragment fragment;

  private ArtistLoadTask(ArtistListFragment fragment)
  {
    this.fragment = fragment;
  }

  /**
   * The byte argument is ignored; this constructor only delegates to the private one.
   */
  ArtistLoadTask(ArtistListFragment fragment, byte unused)
  {
    this(fragment);
  }

  protected final Object doInBackground(Object[] params)
  {
    try
    {
      ArrayList artists = new ArrayList();
      new ArrayList();
      ArtistListFragment.loadArtists(this.fragment, artists);
      ArtistLoadResultRunnable resultRunnable = new ArtistLoadResultRunnable(this, artists);
      this.fragment.handler.post(resultRunnable);
    }
    catch (Throwable e)
    {
    }
    // Returns null in every case; if loading throws, nothing is posted.
    return null;
  }
}
