/*
 * OK-button handler for the workout dialog. It applies the mode captured when the dialog was
 * built, not the button index.
 */
package common.androiddev.audio.ui.vocaltune;

import android.content.DialogInterface;
import android.os.RemoteException;

final class ModeSelectionListener
implements DialogInterface.OnClickListener {
    private final int mode;
    final VocalTuneWorkout workout;

    ModeSelectionListener(VocalTuneWorkout workout, int mode) {
        this.workout = workout;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Before WorkoutServiceConnection has set the service, the click does nothing. Remote
        // failures are ignored.
        if (this.workout.service != null) {
            try {
                this.workout.service.setVocalTuneMode(this.mode);
            }
            catch (RemoteException remoteException) {
            }
        }
    }
}
