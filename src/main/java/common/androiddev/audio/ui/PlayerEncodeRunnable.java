/*
 * Dispatches one encode-service broadcast to a static XSpeedPlayer callback chosen by
 * EncodeService.TYPE: 1 progress, 2 finished, 3 failed, 4 cache updated.
 */
package common.androiddev.audio.ui;

import android.content.Context;
import android.content.Intent;

final class PlayerEncodeRunnable  implements Runnable
{
  final XSpeedPlayer player;

  Context   context;
  Intent    intent;

  PlayerEncodeRunnable(XSpeedPlayer player, Context context, Intent intent)
  {
    this.player = player;
    this.context = context;
    this.intent = intent;
  }
  public final void run()
  {
    // A missing TYPE extra yields -1, which reaches the default branch and does nothing; so does
    // any value outside 1 to 4.
    int type = this.intent.getIntExtra("EncodeService.TYPE", -1);
    switch (type)
    {
    case 1:
      this.intent.getIntExtra("EncodeService.progress.value", 0);
      this.intent.getIntExtra("EncodeService.progress.elapsed", 0);
      XSpeedPlayer owner = this.player;
      // The callbacks receive only the player; the extras read in these cases are not passed
      // along.
      XSpeedPlayer.onEncodeProgress(owner);
      return;
    case 3:
      XSpeedPlayer.onEncodeFailed(this.player);
      return;
    case 2:
      XSpeedPlayer.onEncodeFinished(this.player);
      return;
    case 4:
      this.intent.getStringExtra("EncodeService.cache.file");
      XSpeedPlayer.onCacheUpdated(this.player);
      return;
    default:
      return;
    }
  }
}
