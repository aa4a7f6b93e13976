/*
 * Runnable that the Facebook listeners post through runOnUiThread, so the short toast is built and
 * shown on the UI thread. The message is an Android string resource id taken from c_2.
 */
package com.evtetro.social.auth;

import android.app.Activity;
import android.widget.Toast;

/** Shows a short toast with the given message on the activity. */
final class FacebookToast implements Runnable {
	final FacebookAuthManager manager;
	private final Activity activity;
	private final int messageResId;

	FacebookToast(final FacebookAuthManager manager, final Activity activity, final int messageResId) {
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
