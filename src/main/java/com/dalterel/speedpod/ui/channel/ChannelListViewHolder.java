/*
 * Keeps the widget references of one ChannelListAdapter row, stored as the view's tag, so the id
 * lookups happen once per inflated view. Widget fields are null until getView assigns them;
 * adapter keeps the adapter passed in.
 */
package com.dalterel.speedpod.ui.channel;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

final class ChannelListViewHolder {
    final ChannelListAdapter adapter;
    ImageView image;
    ImageButton deleteButton;
    ImageButton downloadButton;
    ProgressBar progressBar;
    RatingBar ratingBar;
    TextView detail;
    ImageView videoIndicator;
    TextView summary;
    TextView title;
    ImageView audioIndicator;

    ChannelListViewHolder(ChannelListAdapter adapter) {
        this.adapter = adapter;
    }
}
