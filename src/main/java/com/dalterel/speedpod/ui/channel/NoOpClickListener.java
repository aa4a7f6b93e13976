/*
 * Dialog click listener that takes no action for any button index, so whatever the dialog itself
 * does on a click is the only effect.
 */
package com.dalterel.speedpod.ui.channel;

import android.content.DialogInterface;

final class NoOpClickListener implements android.content.DialogInterface.OnClickListener {
  
  NoOpClickListener(ChannelItemListAdapter owner) {
    this.owner = owner;
  }

  public final void onClick(DialogInterface dialog, int which) {
  }

  final ChannelItemListAdapter owner;
}
