/*
 * Turns a choice in a format dialog into an export request: index 0 passes the filter "audio/mpeg"
 * to owner.startExport, index 1 passes "video", and any other index does nothing.
 */
package com.dalterel.speedpod.ui.channel;

import android.content.DialogInterface;

import com.dalterel.speedpod.model.ChannelItem;

final class FormatChoiceListener implements android.content.DialogInterface.OnClickListener {

  
  FormatChoiceListener(ChannelItemListAdapter owner, ChannelItem item) {
    this.owner = owner;
    this.item = item;
  }

  public final void onClick(DialogInterface dialog, int which) {
    if (which == 0) {
      owner.startExport(item, "audio/mpeg");
    } else if (which == 1) {
      owner.startExport(item, "video");
    }
  }

  final ChannelItemListAdapter owner;
  private final ChannelItem item;
}
