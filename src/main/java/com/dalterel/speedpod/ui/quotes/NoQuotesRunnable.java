/*
 * Runs on the activity's handler when loading quotes fails: it hides both the progress view and
 * the loading indicator, shows a short toast inviting the user to write first, then has the
 * activity add its placeholder message.
 */
package com.dalterel.speedpod.ui.quotes;

import android.view.View;
import android.widget.Toast;

import com.dalterel.speedpod.IdResources;

final class NoQuotesRunnable implements Runnable {
    NoQuotesRunnable(QuotesCallback callback) {
        this.callback = callback;
    }

    final QuotesCallback callback;

    @Override
    public void run() {
        callback.activity.findViewById(IdResources.loadingProgress).setVisibility(View.GONE);
        callback.activity.getLoadingIndicator().setVisible(false);
        Toast.makeText(callback.activity.context, "No Notes yet? Be the first to write!", 
                Toast.LENGTH_SHORT).show();
        callback.activity.addPlaceholderMessage();
    }
}
