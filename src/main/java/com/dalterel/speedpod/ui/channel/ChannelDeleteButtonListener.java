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

final class ChannelDeleteButtonListener implements View.OnClickListener {
    final ChannelListAdapter adapter;

    private final Channel channel;

    private final ChannelListViewHolder holder;

    private final HashMap item;

    private final String summary;

    private final String title;

    /**
     * Binding-time capture ties the click to the channel this row showed then, not to whatever a
     * reused view shows later.
     */
    ChannelDeleteButtonListener(ChannelListAdapter adapter, Channel channel, ChannelListViewHolder holder, String title, String summary, HashMap item) {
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
