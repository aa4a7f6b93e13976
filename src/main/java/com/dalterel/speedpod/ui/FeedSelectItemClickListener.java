/*
 * Item action listener for the feed selection fragment; onAction returns without acting on the
 * ChannelItem it receives.
 */
package com.dalterel.speedpod.ui;

import com.dalterel.speedpod.model.ChannelItem;
import com.dalterel.speedpod.ui.channel.ItemActionListener;

final class FeedSelectItemClickListener
  implements ItemActionListener
{
  final FeedSelectFragment fragment;

  FeedSelectItemClickListener(FeedSelectFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onAction(ChannelItem channelItem)
  {
  }
}
