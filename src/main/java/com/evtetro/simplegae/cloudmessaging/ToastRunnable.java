package com.evtetro.simplegae.cloudmessaging;

import android.widget.Toast;

/**
 * A toast runnable is used to distill the process of displaying a toast.
 * 
 * This is mostly convenience code for text-oriented toast messages.
 * 
 * 
 */
final class ToastRunnable implements Runnable {
	/**
	 * Uses the owner's application context when run, not a per-message context.
	 */
	ToastRunnable(CloudMessagingBase owner, String message) {
		this.owner = owner;
		this.message = message;
	}

	final CloudMessagingBase owner;

	private final String message;

	@Override
	public final void run() {
		Toast.makeText(owner.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}

}
