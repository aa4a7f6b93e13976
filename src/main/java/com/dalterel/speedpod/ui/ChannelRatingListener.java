/*
 * Saves a new star rating as the channel's position and hands the updated channel back to the
 * caller. It reads the Channel parcel from the hosting activity's intent, stores it through
 * ChannelDao and sets it as the RESULT_OK data. It acts on every change, whether or not the user
 * made it.
 */
package com.dalterel.speedpod.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.RatingBar;

import com.dalterel.speedpod.database.ChannelDao;
import com.dalterel.speedpod.model.Channel;

final class ChannelRatingListener implements RatingBar.OnRatingBarChangeListener {
    final ChannelInfoFragment fragment;

    ChannelRatingListener(ChannelInfoFragment fragment) {
        this.fragment = fragment;
    }

    public final void onRatingChanged(RatingBar ratingbar, float rating, boolean fromUser) {
        Channel channel = (Channel)fragment.activity.getIntent().getParcelableExtra("com.dalterel.speedpod.Channel");
        // The float rating is truncated, so 3.5 stars becomes position 3.
        channel.setPosition((int)rating);

        ChannelDao.updateChannel(fragment.context, channel);
        
        Intent intent = new Intent();
        intent.putExtra("com.dalterel.speedpod.Channel", channel);
        fragment.activity.setResult(Activity.RESULT_OK, intent);
    }
}
