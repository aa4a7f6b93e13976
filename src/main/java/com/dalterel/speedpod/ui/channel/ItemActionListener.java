/*
 * Receives the episode a row click acts on, via ChannelItemClickListener.
 */
package com.dalterel.speedpod.ui.channel;

import com.dalterel.speedpod.model.ChannelItem;

public interface ItemActionListener {
    public void onAction(ChannelItem item);
}
