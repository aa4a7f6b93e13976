/*
 * Runs on the AdView's handler after a fetch round posts an ad, calling onShown only if a listener
 * is still set when it runs.
 */
package com.bribefen.adsta;

final class AdShownNotifier implements Runnable {
    final AdFetchTask task;

    AdShownNotifier(final AdFetchTask adFetchTask) {
            task = adFetchTask;
    }

    @Override
    public final void run() {
            if (task.owner.listener != null) {
                    task.owner.listener.onShown();
            }
    }

}
