/*
 * Click listener for one episode row that hands the owner, channel, episode, row holder and row
 * position to ChannelItemListAdapter.handleDownloadClick. The title, pub date and row map are
 * stored beside them.
 */
package com.dalterel.speedpod.ui.channel;

import android.view.View;

import com.dalterel.speedpod.model.Channel;
import com.dalterel.speedpod.model.ChannelItem;

import java.util.HashMap;

final class DownloadClickListener implements android.view.View.OnClickListener {

  
  DownloadClickListener(ChannelItemListAdapter owner, Channel channel,
                        ChannelItem item, ChannelItemViewHolder holder,
                        String title, String pubDate,
                        HashMap childData, int position) {
    this.owner = owner;
    this.channel = channel;
    this.item = item;
    this.holder = holder;
    this.title = title;
    this.pubDate = pubDate;
    this.childData = childData;
    this.position = position;
  }

  /**
   * All arguments are the values captured at construction, so a recycled row needs a new listener
   * to act on its new episode.
   */
  public final void onClick(View v) {
      ChannelItemListAdapter.handleDownloadClick(owner, channel, item, holder, position);
  }

  final ChannelItemListAdapter owner;
  private final Channel channel;
  private final ChannelItem item;
  private final ChannelItemViewHolder holder;
  private final String title;
  private final String pubDate;
  private final HashMap childData;
  private final int position;
}
