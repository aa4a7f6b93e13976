/*
 * Turns each broadcast into an EncodeEventRunnable and posts it to the activity's handler. The
 * handling then runs later on that handler's thread, not inside onReceive.
 */
package common.androiddev.audio.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PlayBroadcastReceiver extends BroadcastReceiver
{
    final PlayControlActivity activity;

    PlayBroadcastReceiver(PlayControlActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // 受信したインテントの処理をハンドラ経由で実行する
        EncodeEventRunnable runnable = new EncodeEventRunnable(activity, context, intent);
        activity.handler.post(runnable);
    }
}
