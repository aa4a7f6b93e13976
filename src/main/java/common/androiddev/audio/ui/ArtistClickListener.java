/*
 * Click handler for one artist row. It forwards the Map captured at bind time to the adapter's
 * current ArtistSelectListener.
 */
package common.androiddev.audio.ui;

import android.view.View;

import java.util.Map;

final class ArtistClickListener  implements View.OnClickListener
{
  final ArtistAdapter adapter;
  private final Map artist;

  ArtistClickListener(ArtistAdapter adapter, Map artist)
  {
    this.adapter = adapter;
    this.artist = artist;
  }

  public final void onClick(View view)
  {
    this.adapter.listener.onArtistSelected(this.artist);
  }
}
