/*
 * Posted by DownloadReceiver after a finished item replaces its row entry; notifies the adapter,
 * then calls refreshable.
 */
package com.dalterel.speedpod.ui.channel;

final class ItemUpdateRunnable implements Runnable {

  
  ItemUpdateRunnable(DownloadReceiver receiver) {
    this.receiver = receiver;
  }

  public final void run() {
    receiver.owner.notifyDataSetChanged();
    receiver.owner.refreshable.refresh();
    
  }

  final DownloadReceiver receiver;
}
