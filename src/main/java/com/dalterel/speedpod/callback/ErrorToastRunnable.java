/*
 * Shows a short toast for a download error; ItemDownloadListener.onError posts it through a
 * Handler.
 */
package com.dalterel.speedpod.callback;

import android.content.Context;
import android.widget.Toast;

import com.dalterel.speedpod.AppStrings;

final class ErrorToastRunnable implements Runnable {
    final ItemDownloadListener listener;
    private final String message;
    private final Context context;

    ErrorToastRunnable(ItemDownloadListener listener, String message, Context context) {
        this.listener = listener;
        this.message = message;
        this.context = context;
    }

    @Override
    public final void run() {
        String errorMessage = "File error";
        // A message containing "No space left" gets the localized noSpaceLeft string; any other
        // message shows the fixed text "File error".
        if (message.contains("No space left")) {
            errorMessage = context.getResources().getString(AppStrings.noSpaceLeft);
        }
        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
    }
}
