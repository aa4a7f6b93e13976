package com.dalterel.speedpod.ui;

import com.dalterel.speedpod.model.ChannelItem;
import com.dalterel.speedpod.ui.channel.ItemActionListener;

/**
 * Action listener for the favorite channel list.
 */
final class FavoriteChannelListener implements ItemActionListener {

    final FavoriteChannelListFragment fragment;

    FavoriteChannelListener(FavoriteChannelListFragment favoriteChannelListFragment2) {
        this.fragment = favoriteChannelListFragment2;
    }

    /**
     * The action is left empty on purpose, so choosing an item here does nothing.
     */
    @Override
    public final void onAction(ChannelItem channelItem2) {
    	
    }
}
