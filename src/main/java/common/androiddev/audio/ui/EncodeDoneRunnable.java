/*
 * Holds the receiver that posted it; the fragment's handler runs it after an encode-finished
 * broadcast.
 */
package common.androiddev.audio.ui;

final class EncodeDoneRunnable
  implements Runnable
{
  final EncodeProgressReceiver receiver;

  EncodeDoneRunnable(EncodeProgressReceiver receiver)
  {
    this.receiver = receiver;
  }

  public final void run()
  {
  }
}
