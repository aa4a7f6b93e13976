/*
 * Receives the outcome of the asynchronous quotes request and posts work to the activity's
 * handler, so view updates run on that handler's thread. A result map goes to
 * QuotesLoadedRunnable, and a failure goes to NoQuotesRunnable.
 */
package com.dalterel.speedpod.ui.quotes;

import com.evtetro.simplegae.async.ActionCallback;

import java.util.Map;

final class QuotesCallback implements ActionCallback {
    QuotesCallback(QuotesActivity activity) {
        this.activity = activity;
    }

    final QuotesActivity activity;

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object object) {
        Map result = (Map)object;
        activity.handler.post(new QuotesLoadedRunnable(this, result));
    }

    @Override
    public void onFailure() {
        activity.handler.post(new NoQuotesRunnable(this));
    }
}
