/*
 * Receives the outcome of the asynchronous post request and posts PostSuccessRunnable, ignoring
 * the result object, or PostFailureRunnable to the fragment's handler.
 */
package com.dalterel.speedpod.ui.quotes;

import com.evtetro.simplegae.async.ActionCallback;

final class WriteCallback implements ActionCallback {
    WriteCallback(QuoteWriteFragment fragment) {
        this.fragment = fragment;
    }

    final QuoteWriteFragment fragment;

    @Override
    public void onFailure() {
        fragment.handler.post(new PostFailureRunnable(this));
    }

    @Override
    public void onSuccess(Object result) {
        fragment.handler.post(new PostSuccessRunnable(this));
    }
}
