/*
 * Runs on the controller's handler once PrepareWaiter sees the prepared state, and calls the
 * controller's play with false.
 */
package common.androiddev.audio.ui;

final class ControllerRefresher
implements Runnable {
    final PrepareWaiter waiter;

    ControllerRefresher(PrepareWaiter prepareWaiter) {
        this.waiter = prepareWaiter;
    }

    @Override
    public final void run() {
        waiter.controller.play(false);
    }
}
