/*
 * Opens ChannelMainActivity for a tapped favorite channel, passing the channel as an extra under
 * the "com.dalterel.speedpod.Channel" key.
 */
package com.dalterel.speedpod.ui;

import android.content.Intent;

import com.dalterel.speedpod.model.Channel;
import com.dalterel.speedpod.ui.channel.ChannelActions;

final class FavoriteChannelClickListener
  implements ChannelActions
{
  final FavoriteChannelListFragment fragment;

  FavoriteChannelClickListener(FavoriteChannelListFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onChannelClick(Channel channel)
  {
    Intent intent = new Intent(fragment.context, ChannelMainActivity.class);
    intent.putExtra("com.dalterel.speedpod.Channel", channel);
    // Android passes request code 1 back to the fragment's onActivityResult along with the result
    // of this launch.
    fragment.startActivityForResult(intent, 1);
  }
}
