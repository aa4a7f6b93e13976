/*
 * When the service binds, stores the encode service on the play control activity and hands it to
 * the activity's controller. It then refreshes the controller unless cacheEnabled is set, and
 * applies the activity's launch intent through updateEncodingState. A RemoteException from the
 * refresh skips updateEncodingState.
 */
package common.androiddev.audio.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import common.androiddev.audio.service.EncodeServiceStub;

final class PlayServiceConnection implements ServiceConnection
{
    final PlayControlActivity activity;

    PlayServiceConnection(PlayControlActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service)
    {
        activity.encodeService = EncodeServiceStub.asInterface(service);
        activity.controller.setService(activity.encodeService);
        try {
            if(!this.activity.cacheEnabled){
                this.activity.controller.refresh();
            }
            activity.updateEncodingState(activity.getIntent());
        } catch (RemoteException e) {
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name)
    {
    }
}
