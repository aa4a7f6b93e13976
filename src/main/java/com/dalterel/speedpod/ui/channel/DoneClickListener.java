/*
 * Sends a click on a category child row's done button to the adapter's ItemActionListener as
 * onAction(null), without any channel attached (as RefreshClickListener does for ChannelListAdapter).
 */
package com.dalterel.speedpod.ui.channel;

import android.view.View;

final class DoneClickListener implements View.OnClickListener {
    final ChannelListAdapter2 adapter;

    DoneClickListener(ChannelListAdapter2 channelListAdapter2) {
        this.adapter = channelListAdapter2;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.actionListener.onAction(null);
    }
}
