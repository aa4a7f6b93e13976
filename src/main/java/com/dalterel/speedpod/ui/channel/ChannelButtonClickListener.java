/*
 * Button click listener for a ChannelExpandableListAdapter child row. Its constructor captures the channel,
 * holder, title, summary and row map. On click it gives the adapter and channel to
 * ChannelExpandableListAdapter.onChannelClick, the same call that ChannelClickListener makes.
 */
package com.dalterel.speedpod.ui.channel;

import android.view.View;

import com.dalterel.speedpod.model.Channel;

import java.util.HashMap;

final class ChannelButtonClickListener implements View.OnClickListener {
    final ChannelExpandableListAdapter adapter;

    private final Channel channel;

    private final ChannelRowHolder holder;

    private final HashMap item;

    private final String summary;

    private final String title;

    /**
     * Capturing at bind time ties the button to the channel shown when bound, not to whatever the
     * reused view shows later.
     */
    ChannelButtonClickListener(ChannelExpandableListAdapter adapter, Channel channel, ChannelRowHolder holder, String title, String summary, HashMap item) {
        this.adapter = adapter;
        this.channel = channel;
        this.holder = holder;
        this.title = title;
        this.summary = summary;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        ChannelExpandableListAdapter.onChannelClick(this.adapter, this.channel);
    }
}
