/*
 * Waits on a background thread until the encode service reports PREPARED. It then sets the
 * controller's repeat-A interval to the given position and posts ControllerRefresher to start
 * playback on the controller's handler. controller.tracking is true only while this waits.
 */
package common.androiddev.audio.ui;

import android.os.RemoteException;

import common.androiddev.audio.service.PlayerState;

final class PrepareWaiter
implements Runnable {
    private final int position;
    final Controller controller;

    PrepareWaiter(Controller controller, int position) {
        this.controller = controller;
        this.position = position;
    }

    @Override
    public final void run() {
        // The finally block resets the flag on every exit path, including an interrupt or a remote
        // failure.
        this.controller.tracking = true;
        try {
            // Polls until the service reports the prepared state.
            while (this.controller.service.getState() != PlayerState.PREPARED.ordinal()) {
                try {
                    // Polls every 100 ms with no timeout, so the thread waits for as long as the
                    // service never reaches PREPARED.
                    Thread.sleep(100L);
                }
                catch (InterruptedException interruptedException) {
                    // An interrupt cancels the wait; nothing is played.
                    interruptedException.printStackTrace();
                    return;
                }
            }
            this.controller.setRepeatAInterval(this.position);
            this.controller.handler.post(new ControllerRefresher(this));
            return;
        }
        catch (RemoteException remoteException) {
            // A remote failure ends the wait without setting the interval or playing.
            remoteException.printStackTrace();
            return;
        }
        finally {
            this.controller.tracking = false;
        }
    }
}
