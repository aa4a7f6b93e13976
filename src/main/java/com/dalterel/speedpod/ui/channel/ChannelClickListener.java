/*
 * Click listener for a ChannelExpandableListAdapter child row. It captures the channel, its row holder, the
 * title, the summary text and the row map when the row is bound. On click it passes only the
 * adapter and the channel to ChannelExpandableListAdapter.onChannelClick.
 */
package com.dalterel.speedpod.ui.channel;

import android.view.View;

import com.dalterel.speedpod.model.Channel;

import java.util.HashMap;

final class ChannelClickListener implements View.OnClickListener {
    final ChannelExpandableListAdapter adapter;

    private final Channel channel;

    private final ChannelRowHolder holder;

    private final HashMap item;

    private final String summary;

    private final String title;

    /**
     * The values are captured when the row is bound, so the click acts on the channel the row
     * showed at that moment, even if the view is reused later.
     */
    ChannelClickListener(ChannelExpandableListAdapter adapter, Channel channel, ChannelRowHolder holder, String title, String summary, HashMap item) {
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
