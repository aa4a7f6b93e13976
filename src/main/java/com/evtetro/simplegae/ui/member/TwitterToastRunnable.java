/*
 * Shows a short toast with the given text, using the account screen's context reached through
 * PostResultCallback. Toast needs a thread with a Looper, so this is meant to run on the UI
 * thread, for example by posting it to a Handler.
 */
package com.evtetro.simplegae.ui.member;

import android.widget.Toast;

/**
 * Shows the result text of a Twitter post.
 */
final class TwitterToastRunnable implements Runnable {
	final PostResultCallback callback;
	private final String text;

	TwitterToastRunnable(PostResultCallback callback, String text) {
		this.callback = callback;
		this.text = text;
	}

	@Override
	public final void run() {
		Toast.makeText(callback.account.context, text, Toast.LENGTH_SHORT).show();
	}
}
