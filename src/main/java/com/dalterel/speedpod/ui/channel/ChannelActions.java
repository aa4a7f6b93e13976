/*
 * Callback that ChannelListAdapter.onChannelClick calls with the channel whose row or delete
 * button was clicked.
 */
package com.dalterel.speedpod.ui.channel;

import com.dalterel.speedpod.model.Channel;

public interface ChannelActions {
    void onChannelClick(Channel channel);
}
