package common.androiddev.audio.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one row's title, subtitle and art views; ArtistAdapter stores it as the row's tag.
 */
final class ArtistViewHolder
{
  TextView   titleView;
  TextView   subtitleView;
  ImageView  artView;
  final ArtistAdapter adapter;

  ArtistViewHolder(ArtistAdapter adapter)
  {
    this.adapter = adapter;
  }
}
