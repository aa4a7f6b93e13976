/*
 * Receives encode-service broadcasts for XSpeedPlayer. It posts a PlayerEncodeRunnable to the
 * player's handler, so the event is handled on that handler's thread instead of inside onReceive.
 */
package common.androiddev.audio.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PlayerEncodeReceiver  extends BroadcastReceiver
{
  final XSpeedPlayer player;

  PlayerEncodeReceiver(XSpeedPlayer player)
  {
    this.player = player;
  }

  /**
   * The byte argument is ignored; this constructor only delegates.
   */
  PlayerEncodeReceiver(XSpeedPlayer player, byte unused)
  {
    this(player);
  }

  public final void onReceive(Context context, Intent intent)
  {
    PlayerEncodeRunnable encodeRunnable = new PlayerEncodeRunnable(this.player, context, intent);
    this.player.handler.post(encodeRunnable);
  }
}
