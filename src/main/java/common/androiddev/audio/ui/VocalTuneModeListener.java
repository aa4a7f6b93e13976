/*
 * Dialog click handler that sends the chosen item's index to the encode service as the vocal tune
 * mode.
 */
package common.androiddev.audio.ui;

import android.content.DialogInterface;
import android.os.RemoteException;

final class VocalTuneModeListener
implements DialogInterface.OnClickListener {
    final Controller controller;

    VocalTuneModeListener(Controller controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            // The mode is the row index of the dialog item, so the dialog's item order fixes the
            // mode numbers.
            controller.service.setVocalTuneMode(which);
        }
        catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        }
    }
}
