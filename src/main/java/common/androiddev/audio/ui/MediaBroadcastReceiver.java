/*
 * Forwards each received broadcast, together with its context, to the fragment's controller
 * through postUpdate. A broadcast that arrives while the controller is null is dropped without
 * effect.
 */
package common.androiddev.audio.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MediaBroadcastReceiver extends BroadcastReceiver
{
    final MediaControllerBaseFragment fragment;

    MediaBroadcastReceiver(MediaControllerBaseFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        if (fragment.controller != null)
            this.fragment.controller.postUpdate(context, intent);
    }
}
