/*
 * Runs on the fragment's handler after a post succeeds. It clears the input, asks the host to hide
 * the write panel and toasts success. It then swaps the post progress view back for the post
 * button and closes the soft keyboard, using the input's window token.
 */
package com.dalterel.speedpod.ui.quotes;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dalterel.speedpod.IdResources;

final class PostSuccessRunnable implements Runnable {
    PostSuccessRunnable(WriteCallback callback) {
        this.callback = callback;
    }

    final WriteCallback callback;

    @Override
    public void run() {
        callback.fragment.quoteInput.setText("");
        callback.fragment.host.hideWritePanel();
        Toast.makeText(callback.fragment.activityContext, "Success", Toast.LENGTH_SHORT).show();
        callback.fragment.getView().findViewById(IdResources.postProgress).setVisibility(View.GONE);
        callback.fragment.postButton.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager)callback.fragment.activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(callback.fragment.quoteInput.getWindowToken(), 0);
    }
}
