/*
 * Channel click listener for the item list fragment; onChannelClick returns without doing anything
 * with the channel.
 */
package com.dalterel.speedpod.ui;

import com.dalterel.speedpod.model.Channel;
import com.dalterel.speedpod.ui.channel.ChannelActions;

final class ItemListChannelClickListener
  implements ChannelActions
{
  final ItemListBaseFragment fragment;

  ItemListChannelClickListener(ItemListBaseFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onChannelClick(Channel channel)
  {
  }
}
