/*
 * Forwards an item action from an item list fragment's list to that fragment's showItemMenu,
 * passing the same ChannelItem along.
 */
package com.dalterel.speedpod.ui;

import com.dalterel.speedpod.model.ChannelItem;
import com.dalterel.speedpod.ui.channel.ItemActionListener;

final class ItemListItemClickListener
  implements ItemActionListener
{
  final ItemListBaseFragment fragment;

  ItemListItemClickListener(ItemListBaseFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onAction(ChannelItem channelItem)
  {
    fragment.showItemMenu(channelItem);
  }
}
