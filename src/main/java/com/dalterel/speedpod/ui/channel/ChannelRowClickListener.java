/*
 * Listener that ChannelListAdapter.getView attaches to a channel row's delete button. The
 * constructor captures the channel, holder, title, date text and entry map when the row is bound.
 * On click it calls ChannelListAdapter.onChannelClick, which passes the channel to the
 * ChannelActions listener.
 */
package com.dalterel.speedpod.ui.channel;

import android.view.View;

import com.dalterel.speedpod.model.Channel;

import java.util.HashMap;

final class ChannelRowClickListener implements View.OnClickListener {
    final ChannelListAdapter adapter;

    private final Channel channel;

    private final ChannelViewHolder2 holder;

    private final HashMap item;

    private final String summary;

    private final String title;

    /**
     * Binding-time capture ties the click to the channel this row showed then, not to whatever a
     * reused view shows later.
     */
    ChannelRowClickListener(ChannelListAdapter channelListAdapter, Channel channel2, ChannelViewHolder2 channelViewHolder2, String str, String str2, HashMap hashMap) {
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
