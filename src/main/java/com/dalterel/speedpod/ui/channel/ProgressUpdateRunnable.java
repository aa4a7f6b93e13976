/*
 * Posted by DownloadReceiver after a row's percentage is stored; notifies the adapter, then calls
 * refreshable.
 */
package com.dalterel.speedpod.ui.channel;

final class ProgressUpdateRunnable implements Runnable {

  
  ProgressUpdateRunnable(DownloadReceiver receiver) {
    this.receiver = receiver;
  }

  public final void run() {
    receiver.owner.notifyDataSetChanged();
    receiver.owner.refreshable.refresh();
     
  }

  final DownloadReceiver receiver;
}
