/*
 * Dialog button listener that asks the bound download service to cancel one episode's download. It
 * passes the episode guid, the channel guid, the channel rate and the row position, all captured
 * when the listener was built.
 */
package com.dalterel.speedpod.ui.channel;

import android.content.DialogInterface;
import android.os.RemoteException;

import com.dalterel.speedpod.model.Channel;
import com.dalterel.speedpod.model.ChannelItem;

final class CancelDownloadListener implements android.content.DialogInterface.OnClickListener {
  
  CancelDownloadListener(ChannelItemListAdapter owner, ChannelItem item,
                         Channel channel, int position) {
    this.owner = owner;
    this.item = item;
    this.channel = channel;
    this.position = position;
  }

  public final void onClick(DialogInterface dialog, int whichButton) {
    try {
    // downloadService stays null until a service connection sets it, so a tap before binding does
    // nothing; a RemoteException from the call is only printed.
    if (owner.downloadService != null) { 
      owner.downloadService.cancelDownload(item.getGuid(), item.getChannelGuid(), channel.getRate(), position);
    }
    }catch(RemoteException e) {
      e.printStackTrace();
    }
  }

  final ChannelItemListAdapter owner;
  private final ChannelItem item;
  private final Channel channel;
  private final int position;
}
