/*
 * Dispatches one encode-service broadcast to a static PlayControlActivity callback chosen by
 * EncodeService.TYPE: 1 progress, 2 finished, 3 failed, 4 cache updated.
 */
package common.androiddev.audio.ui;

import android.content.Context;
import android.content.Intent;

final class EncodeEventRunnable  implements Runnable
{
  final PlayControlActivity activity;
  Context   context;
  Intent    intent;

  EncodeEventRunnable(PlayControlActivity activity, Context context, Intent intent)
  {
    this.activity = activity;
    this.context = context;
    this.intent = intent;
  }
  public final void run()
  {
    // A missing TYPE extra reads as -1 and falls into the default branch, as does any value
    // outside 1 to 4.
    int type = this.intent.getIntExtra("EncodeService.TYPE", -1);
    switch (type)
    {
    default:
      return;
    case 4:
      this.intent.getStringExtra("EncodeService.cache.file");
      PlayControlActivity owner = this.activity;
      // Each callback receives only the activity; the intent's other extras are not passed along.
      PlayControlActivity.onCacheUpdated(owner);
      return;
    case 3:
      PlayControlActivity.onEncodeFailed(this.activity);
      return;
    case 2:
      PlayControlActivity.onEncodeFinished(this.activity);
      return;
    case 1:
      this.intent.getIntExtra("EncodeService.progress.value", 0);
      this.intent.getIntExtra("EncodeService.progress.elapsed", 0);
      this.intent.getIntExtra("EncodeService.progress.totalsec", 0);
      PlayControlActivity.onEncodeProgress(this.activity);
      return;
    }
  }
}
