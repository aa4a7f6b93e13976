/*
 * Keeps the widget references of one ChannelExpandableListAdapter child row, so the id lookups happen once
 * per inflated view. All widget fields are null until the adapter assigns them; owner keeps the
 * adapter passed in.
 */
package com.dalterel.speedpod.ui.channel;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

final class ChannelRowHolder {
    ImageButton startButton;
    ImageButton doneButton;
    ImageView coverView;
    final ChannelExpandableListAdapter owner;
    ProgressBar progressBar;
    RatingBar ratingBar;
    TextView detailView;
    TextView subtitleView;
    TextView titleView;
    ImageView statusIcon;
    ImageView markerIcon;

    ChannelRowHolder(ChannelExpandableListAdapter adapter) {
        this.owner = adapter;
    }
}
