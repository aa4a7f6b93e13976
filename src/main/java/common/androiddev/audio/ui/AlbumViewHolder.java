package common.androiddev.audio.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one row's title, artist and art views; AlbumAdapter stores it as the row's tag.
 */
final class AlbumViewHolder
{
  TextView   titleView;
  ImageView  artView;
  TextView   artistView;
  final AlbumAdapter adapter;

  AlbumViewHolder(AlbumAdapter adapter)
  {
    this.adapter = adapter;
  }
}
