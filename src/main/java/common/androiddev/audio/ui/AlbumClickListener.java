/*
 * Click handler for one album row. It forwards the Map captured at bind time to the adapter's
 * current AlbumSelectListener.
 */
package common.androiddev.audio.ui;

import android.view.View;

import java.util.Map;

final class AlbumClickListener  implements View.OnClickListener
{
  final AlbumAdapter adapter;
  private final Map album;

  AlbumClickListener(AlbumAdapter adapter, Map album)
  {
    this.adapter = adapter;
    this.album = album;
  }

  public final void onClick(View view)
  {
    this.adapter.listener.onAlbumSelected(this.album);
  }
}
