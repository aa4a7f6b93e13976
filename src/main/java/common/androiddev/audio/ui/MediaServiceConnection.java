/*
 * When the service binds, wraps the binder as the encode service, stores it on the fragment and
 * gives it to the fragment's controller. Unless the fragment's ready flag is set, it then
 * refreshes the controller, and any exception from that step is ignored.
 */
package common.androiddev.audio.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import common.androiddev.audio.service.EncodeServiceStub;

final class MediaServiceConnection implements ServiceConnection
{
    final MediaControllerBaseFragment fragment;

    MediaServiceConnection(MediaControllerBaseFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public final void onServiceConnected(ComponentName name, IBinder service)
    {
        fragment.service = EncodeServiceStub.asInterface(service);
        // The fragment's controller must already exist when binding completes.
        this.fragment.controller.setService(this.fragment.service);
        try {
            if(!this.fragment.ready){
                this.fragment.controller.refresh();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name)
    {
    }

}
