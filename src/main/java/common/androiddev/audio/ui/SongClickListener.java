/*
 * Click handler for one song row. It forwards the Map captured at bind time to the adapter's
 * current SongSelectListener.
 */
package common.androiddev.audio.ui;

import android.view.View;

import java.util.Map;

final class SongClickListener  implements View.OnClickListener
{
  final SongAdapter    adapter;
  private final Map song;

  SongClickListener(SongAdapter adapter, Map song)
  {
    this.adapter = adapter;
    this.song = song;
  }

  public final void onClick(View view)
  {
    this.adapter.listener.onSongSelected(this.song);
  }
}
