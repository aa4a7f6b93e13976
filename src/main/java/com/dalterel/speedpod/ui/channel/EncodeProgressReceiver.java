/*
 * Tracks the file being encoded on the owner: a type 1 broadcast updates owner.encodingFile and a
 * type 2 broadcast clears it. Each then posts a refresh runnable to the owner's handler.
 */
package com.dalterel.speedpod.ui.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class EncodeProgressReceiver extends BroadcastReceiver {
  private EncodeProgressReceiver(ChannelItemListAdapter owner) {
    this.owner = owner;
  }

  public final void onReceive(Context context, Intent intent) {
    switch (intent.getIntExtra("EncodeService.TYPE", -1)) {
      case 1:
        String file = intent.getStringExtra("EncodeService.progress.file");
        // A progress broadcast without a file name keeps the name already stored.
        if (file != null) {
          owner.encodingFile = file;
        }
        owner.handler.post(new EncodeProgressRunnable(this));
        break;

      case 2:
        owner.encodingFile = null;
        owner.handler.post(new EncodeDoneRunnable(this));
        break;

      default:
        break;
    }
  }

  // The byte parameter is ignored.
  EncodeProgressReceiver(ChannelItemListAdapter adapter, byte byte0) {
    this(adapter);
  }

  final ChannelItemListAdapter owner;
}
