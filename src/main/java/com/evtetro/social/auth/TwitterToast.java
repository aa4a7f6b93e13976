/*
 * Runnable that the Twitter listeners post through runOnUiThread, so the short toast is built and
 * shown on the UI thread. The message is an Android string resource id taken from c_2.
 */
package com.evtetro.social.auth;

import android.app.Activity;
import android.widget.Toast;

/** Shows a short toast with the given message on the activity. */
final class TwitterToast implements Runnable {
	final TwitterAuthManager manager;
	private final Activity activity;
	private final int messageResId;

	TwitterToast(final TwitterAuthManager manager, final Activity activity, final int messageResId) {
		this.manager = manager;
		this.activity = activity;
		this.messageResId = messageResId;
	}

	@Override public void run() {
		final Toast toast = Toast.makeText(
				activity,
				messageResId,
				Toast.LENGTH_SHORT);
		toast.show();
	}
}
