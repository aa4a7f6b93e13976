/*
 * Runs on the activity's handler with the map from QuotesCallback: it hides the progress view and
 * the loading indicator, then passes the map unchanged to the activity's onMessagesLoaded.
 */
package com.dalterel.speedpod.ui.quotes;

import android.view.View;

import com.dalterel.speedpod.IdResources;

import java.util.Map;

final class QuotesLoadedRunnable implements Runnable {
    QuotesLoadedRunnable(QuotesCallback callback, Map result) {
        this.callback = callback;
        this.result = result;
    }

    final QuotesCallback callback;
    private final Map result;

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        callback.activity.findViewById(IdResources.loadingProgress).setVisibility(View.GONE);
        callback.activity.getLoadingIndicator().setVisible(false);
        callback.activity.onMessagesLoaded(result);
    }
}
