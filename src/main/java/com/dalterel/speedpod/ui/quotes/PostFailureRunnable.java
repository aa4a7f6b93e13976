/*
 * Runs on the fragment's handler after a post fails: it toasts an error, hides the post progress
 * view and shows the post button again, leaving the typed text in place.
 */
package com.dalterel.speedpod.ui.quotes;

import android.view.View;
import android.widget.Toast;

import com.dalterel.speedpod.IdResources;

final class PostFailureRunnable implements Runnable {
    PostFailureRunnable(WriteCallback callback) {
        this.callback = callback;
    }

    final WriteCallback callback;

    @Override
    public void run() {
        Toast.makeText(callback.fragment.activityContext, "Could not post message.",
                Toast.LENGTH_SHORT).show();
        callback.fragment.getView().findViewById(IdResources.postProgress).setVisibility(View.GONE);
        callback.fragment.postButton.setVisibility(View.VISIBLE);
    }
}
