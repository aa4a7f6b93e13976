/*
 * Posted by EncodeProgressReceiver on progress; only calls the owner's refreshable.
 */
package com.dalterel.speedpod.ui.channel;

final class EncodeProgressRunnable implements Runnable {

  
  EncodeProgressRunnable(EncodeProgressReceiver receiver) {
    this.receiver = receiver;
  }

  public final void run() {
    receiver.owner.refreshable.refresh();
  }

  final EncodeProgressReceiver receiver;
}
