/*
 * Starts ChannelMainActivity for the tapped channel from the feed selection fragment. It puts the
 * channel under "com.dalterel.speedpod.Channel" and uses request code 1, the same key and code the
 * favorite list uses.
 */
package com.dalterel.speedpod.ui;

import android.content.Intent;

import com.dalterel.speedpod.model.Channel;
import com.dalterel.speedpod.ui.channel.ChannelActions;

final class FeedSelectChannelClickListener
  implements ChannelActions
{
  final FeedSelectFragment fragment;

  FeedSelectChannelClickListener(FeedSelectFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onChannelClick(Channel channel)
  {
    Intent intent = new Intent(fragment.context, ChannelMainActivity.class);
    intent.putExtra("com.dalterel.speedpod.Channel", channel);
    fragment.startActivityForResult(intent, 1);
  }
}
