package common.androiddev.audio.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one song row's title, duration, art and playing-icon views; SongAdapter stores it as the
 * row's tag.
 */
final class SongViewHolder
{
  TextView   titleView;
  TextView   durationView;
  ImageView  playingIndicator;
  ImageView  albumArtView;
  final SongAdapter adapter;

  SongViewHolder(SongAdapter adapter)
  {
    this.adapter = adapter;
  }
}
