/*
 * Holds the widgets of one episode row so a recycled row reuses them; only the owner is set here,
 * and each view field stays null until assigned.
 */
package com.dalterel.speedpod.ui.channel;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

final class ChannelItemViewHolder {
  ChannelItemViewHolder(ChannelItemListAdapter owner) {
    this.owner = owner;
  }
  
  final ChannelItemListAdapter owner;
  TextView titleView;
  TextView subtitleView;
  TextView detailView;
  ImageView playStateView;
  ProgressBar progressBar;
  ImageButton actionButton;
  ImageButton downloadButton;
  ImageButton deleteButton;
  TextView labelView;
  RatingBar ratingBar;
  ImageView videoIndicator;
  ImageView audioIndicator;
}
