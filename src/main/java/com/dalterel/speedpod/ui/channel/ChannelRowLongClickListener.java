/*
 * Listener that ChannelListAdapter.getView sets as the click listener of the whole channel row. It
 * captures the channel, holder, title, date text and entry map at bind time. On click it calls
 * ChannelListAdapter.onChannelClick, which passes the channel to the ChannelActions listener.
 */
package com.dalterel.speedpod.ui.channel;

import android.view.View;

import com.dalterel.speedpod.model.Channel;

import java.util.HashMap;

final class ChannelRowLongClickListener implements View.OnClickListener {
    final ChannelListAdapter adapter;

    private final Channel channel;

    private final ChannelViewHolder2 holder;

    private final HashMap item;

    private final String summary;

    private final String title;

    /**
     * Because the channel is fixed at bind time, a reused view must get a new instance on each
     * bind, and getView creates one every time.
     */
    ChannelRowLongClickListener(ChannelListAdapter channelListAdapter, Channel channel2, ChannelViewHolder2 channelViewHolder2, String str, String str2, HashMap hashMap) {
        this.adapter = channelListAdapter;
        this.channel = channel2;
        this.holder = channelViewHolder2;
        this.title = str;
        this.summary = str2;
        this.item = hashMap;
    }

    @Override
    public final void onClick(View view) {
        ChannelListAdapter.onChannelClick(this.adapter, this.channel);
    }
}
