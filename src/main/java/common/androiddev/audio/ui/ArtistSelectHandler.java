/*
 * Opens SongListMainActivity for a clicked artist. It passes the ARTIST value as the
 * songlistactivity.ext.artist extra and starts the activity for a result, so the answer returns to
 * the fragment under request code 100.
 */
package common.androiddev.audio.ui;

import android.content.Intent;

import java.util.Map;

final class ArtistSelectHandler
  implements ArtistSelectListener
{
  final ArtistListFragment fragment;

  ArtistSelectHandler(ArtistListFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void onArtistSelected(Map artist)
  {
    String name = (String)artist.get("ARTIST");
    Intent intent = new Intent();
    intent.putExtra("songlistactivity.ext.artist", name);
    intent.setClass(this.fragment.context, SongListMainActivity.class);
    this.fragment.startActivityForResult(intent, 100);
  }
}
