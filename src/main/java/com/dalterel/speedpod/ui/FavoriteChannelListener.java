/*
 * Receives item actions for the favorite channel list, but onAction ignores every item; only the
 * fragment reference is kept.
 */
package com.dalterel.speedpod.ui;

import com.dalterel.speedpod.model.ChannelItem;
import com.dalterel.speedpod.ui.channel.ItemActionListener;

final class FavoriteChannelListener implements ItemActionListener {

    final FavoriteChannelListFragment fragment;

    FavoriteChannelListener(FavoriteChannelListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAction(ChannelItem channelItem) {
    	
    }
}
