/*
 * Long-press listener that asks the owner to show the item menu for its captured episode. It
 * returns true, marking the long press consumed so the row's regular click does not also fire.
 */
package com.dalterel.speedpod.ui.channel;

import android.view.View;

import com.dalterel.speedpod.model.Channel;
import com.dalterel.speedpod.model.ChannelItem;

final class ItemLongClickListener implements android.view.View.OnLongClickListener {
  
  ItemLongClickListener(ChannelItemListAdapter owner, Channel channel,
      ChannelItem item) {
    this.owner = owner;
    this.channel = channel;
    this.item = item;
  }

  public final boolean onLongClick(View v) {
        owner.showItemMenu(item);
    return true;
  }

  final ChannelItemListAdapter owner;
  private final Channel channel;
  private final ChannelItem item;
}
