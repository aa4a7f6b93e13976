/*
 * Runnable that shows the text of a handshake message as a short toast, posted by the service's
 * handler when a message arrives with type "handshake".
 */
package com.evtetro.simplegae.cloudmessaging;

import android.content.Context;
import android.widget.Toast;

final class HandshakeToast implements Runnable {
	HandshakeToast(CloudMessagingBase owner, Context context, String message) {
		this.owner = owner;
		this.context = context;
		this.message = message;
	}

	final CloudMessagingBase owner;

	private final Context context;
	private final String message;

	@Override
	public final void run() {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

}
