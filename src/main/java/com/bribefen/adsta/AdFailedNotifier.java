/*
 * Runs on the AdView's handler after a fetch round ends without posting an ad, and calls onFailed
 * only if a listener is set at that moment.
 */
package com.bribefen.adsta;

final class AdFailedNotifier implements Runnable {
    final AdFetchTask task;

    AdFailedNotifier(final AdFetchTask adFetchTask) {
            task = adFetchTask;
    }

    @Override
    public final void run() {
            if (task.owner.listener != null) {
                    task.owner.listener.onFailed();
            }
    }

}
