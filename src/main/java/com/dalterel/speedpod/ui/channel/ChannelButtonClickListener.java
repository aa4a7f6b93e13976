/*
 * Button click listener for a ChannelListAdapter2 grid row. Its constructor captures the channel,
 * holder, title, summary and row map. On click it gives the adapter and channel to
 * ChannelListAdapter2.setupPopupMenu, the same call that ChannelClickListener makes.
 */
package com.dalterel.speedpod.ui.channel;

import android.view.View;

import com.dalterel.speedpod.model.Channel;

import java.util.HashMap;

final class ChannelButtonClickListener implements View.OnClickListener {
    final ChannelListAdapter2 adapter;

    private final Channel channel;

    private final ChannelRowHolder holder;

    private final HashMap item;

    private final String summary;

    private final String title;

    /**
     * Capturing at bind time ties the button to the channel shown when bound, not to whatever the
     * reused view shows later.
     */
    ChannelButtonClickListener(ChannelListAdapter2 channelListAdapter2, Channel channel2, ChannelRowHolder channelGridViewHolder, String str, String str2, HashMap hashMap) {
        this.adapter = channelListAdapter2;
        this.channel = channel2;
        this.holder = channelGridViewHolder;
        this.title = str;
        this.summary = str2;
        this.item = hashMap;
    }

    @Override
    public final void onClick(View view) {
        ChannelListAdapter2.setupPopupMenu(this.adapter, this.channel);
    }
}
