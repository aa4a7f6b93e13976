/*
 * Sends a click on a channel row's download button to the adapter's ItemActionListener as
 * onAction(null), without any channel attached.
 */
package com.dalterel.speedpod.ui.channel;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final ChannelListAdapter adapter;

    RefreshClickListener(ChannelListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.callback.onAction(null);
    }
}
