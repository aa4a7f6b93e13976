/*
 * Handles a pick in the output-speed dialog. It stores the chosen TempoRatio on the Controller and
 * tells every registered OutputTypeListener. If the service is playing, it clears the A/B repeat
 * points, stops playback and starts again from the current position under the new setting.
 */
package common.androiddev.audio.ui;

import android.content.DialogInterface;
import android.os.RemoteException;

import java.util.Iterator;

import common.androiddev.audio.TempoRatio;
import common.androiddev.audio.service.PlayerState;

final class OutputModeListener
implements DialogInterface.OnClickListener {
    final Controller controller;

    OutputModeListener(Controller controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the index of the dialog item and must match the TempoRatio declaration order;
        // an index past the end throws.
        this.controller.outputSpeed = TempoRatio.values()[which];
        if (controller.listeners.size() > 0) {
            Iterator iterator = controller.listeners.iterator();
            while (iterator.hasNext()) {
                OutputTypeListener outputTypeListener = (OutputTypeListener)iterator.next();
                outputTypeListener.onOutputTypeChanged(controller.outputSpeed);
            }
        }
        try {
            int state = controller.service.getState();
            // Playback is restarted only from STARTED. A paused or stopped player keeps the new
            // ratio for later.
            if (PlayerState.values()[state] == PlayerState.STARTED) {
                controller.clearRepeatA();
                controller.clearRepeatB();
                controller.setRepeatAInterval(0);
                // This inner try lets a failed state check still fall through to the replay step
                // below.
                try {
                    state = controller.service.getState();
                    if (state == PlayerState.STARTED.ordinal() || controller.service.getState() == PlayerState.PAUSE.ordinal()) {
                        controller.stop(false);
                    }
                }
                catch (RemoteException remoteException) {
                    remoteException.printStackTrace();
                }
                int position = controller.currentPosition();
                // A position of 0 or less skips the replay, so playback stays stopped.
                if (position > 0) {
                    controller.playFrom(position);
                }
            }
        }
        catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        }
    }
}
