/*
 * The episode is fixed when the listener is built, so a click reports that episode even after the
 * row is rebound to another.
 */
package com.dalterel.speedpod.ui.channel;

import android.view.View;

import com.dalterel.speedpod.model.ChannelItem;

/**
 * Forwards a row click to the adapter's item action listener.
 */
final class ChannelItemClickListener implements android.view.View.OnClickListener {

  
  ChannelItemClickListener(ChannelItemListAdapter owner, ChannelItem item) {
    this.owner = owner;
    this.item = item;
  }

  public final void onClick(View v) {
    owner.itemActionListener.onAction(item);   
  }

  final ChannelItemListAdapter owner;
  
  private final ChannelItem item;
}
