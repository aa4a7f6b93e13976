/*
 * Posted by EncodeProgressReceiver after clearing encodingFile; calls the owner's refreshable.
 */
package com.dalterel.speedpod.ui.channel;

final class EncodeDoneRunnable implements Runnable {

  EncodeDoneRunnable(EncodeProgressReceiver receiver) {
    this.receiver = receiver;
  }

  public final void run() {
    receiver.owner.refreshable.refresh();
  }

  final EncodeProgressReceiver receiver;
}
