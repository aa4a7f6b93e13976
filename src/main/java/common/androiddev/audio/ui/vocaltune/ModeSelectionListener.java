package common.androiddev.audio.ui.vocaltune;

import android.content.DialogInterface;
import android.os.RemoteException;

final class ModeSelectionListener
implements DialogInterface.OnClickListener {
    private final int mode;
    final VocalTuneWorkout workout;

    ModeSelectionListener(VocalTuneWorkout vocalTuneWorkout, int n) {
        this.workout = vocalTuneWorkout;
        this.mode = n;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        // A selection made before the service is connected is dropped without any notice.
        if (this.workout.service != null) {
            try {
                VocalTuneWorkout vocalTuneWorkout = this.workout;
                int n2 = this.mode;
                vocalTuneWorkout.service.setVocalTuneMode(n2);
            }
            catch (RemoteException remoteException) {
            }
        }
    }
}
