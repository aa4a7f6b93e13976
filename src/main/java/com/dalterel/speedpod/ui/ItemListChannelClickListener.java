package com.dalterel.speedpod.ui;

import com.dalterel.speedpod.model.Channel;
import com.dalterel.speedpod.ui.channel.ChannelActions;

/**
 * Channel clicks on the item list are accepted and ignored.
 */
final class ItemListChannelClickListener
  implements ChannelActions
{
  final ItemListBaseFragment fragment;

  ItemListChannelClickListener(ItemListBaseFragment paramItemListBaseFragment)
  {
    this.fragment = paramItemListBaseFragment;
  }

  @Override
  public final void onChannelClick(Channel paramChannel)
  {
  }
}
