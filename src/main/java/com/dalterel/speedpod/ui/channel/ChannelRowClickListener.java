/*
 * Listener that ChannelListAdapter.getView sets as the click listener of the whole channel row. It
 * captures the channel, holder, title, date text and entry map at bind time. On click it calls
 * ChannelListAdapter.onChannelClick, which passes the channel to the ChannelActions listener.
 */
package com.dalterel.speedpod.ui.channel;

import android.view.View;

import com.dalterel.speedpod.model.Channel;

import java.util.HashMap;

final class ChannelRowClickListener implements View.OnClickListener {
    final ChannelListAdapter adapter;

    private final Channel channel;

    private final ChannelListViewHolder holder;

    private final HashMap item;

    private final String summary;

    private final String title;

    /**
     * Because the channel is fixed at bind time, a reused view must get a new instance on each
     * bind, and getView creates one every time.
     */
    ChannelRowClickListener(ChannelListAdapter adapter, Channel channel, ChannelListViewHolder holder, String title, String summary, HashMap item) {
        this.adapter = adapter;
        this.channel = channel;
        this.holder = holder;
        this.title = title;
        this.summary = summary;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        ChannelListAdapter.onChannelClick(this.adapter, this.channel);
    }
}
