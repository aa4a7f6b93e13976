/*
 * Click listener for a ChannelListAdapter2 grid row. It captures the channel, its grid holder, the
 * title, the summary text and the row map when the row is bound. On click it passes only the
 * adapter and the channel to ChannelListAdapter2.setupPopupMenu.
 */
package com.dalterel.speedpod.ui.channel;

import android.view.View;

import com.dalterel.speedpod.model.Channel;

import java.util.HashMap;

final class ChannelClickListener implements View.OnClickListener {
    final ChannelListAdapter2 adapter;

    private final Channel channel;

    private final ChannelRowHolder holder;

    private final HashMap item;

    private final String summary;

    private final String title;

    /**
     * The values are captured when the row is bound, so the click acts on the channel the row
     * showed at that moment, even if the view is reused later.
     */
    ChannelClickListener(ChannelListAdapter2 channelListAdapter2, Channel channel2, ChannelRowHolder channelGridViewHolder, String str, String str2, HashMap hashMap) {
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
