/*
 * Binds VocalTuneWorkout to the encode service. On connect it wraps the binder as an
 * IEncodeService proxy and stores it on the fragment, where onDestroy and ModeSelectionListener
 * read it.
 */
package common.androiddev.audio.ui.vocaltune;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import common.androiddev.audio.service.EncodeServiceStub;

final class WorkoutServiceConnection
implements ServiceConnection {
    final VocalTuneWorkout workout;

    WorkoutServiceConnection(VocalTuneWorkout vocalTuneWorkout) {
        this.workout = vocalTuneWorkout;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.workout.service = EncodeServiceStub.asInterface(iBinder);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }
}
