/*
 * Sends a click on a category child row's done button to the adapter's ItemActionListener as
 * onAction(null), without any channel attached (as RefreshClickListener does for ChannelListAdapter).
 */
package com.dalterel.speedpod.ui.channel;

import android.view.View;

final class DoneClickListener implements View.OnClickListener {
    final ChannelExpandableListAdapter adapter;

    DoneClickListener(ChannelExpandableListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.actionListener.onAction(null);
    }
}
