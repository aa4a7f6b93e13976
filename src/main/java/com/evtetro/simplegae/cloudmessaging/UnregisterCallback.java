/*
 * Handles the outcome of the Delete request; both paths end in a toast, and success goes through
 * the owner's handler before reaching postToast.
 */
package com.evtetro.simplegae.cloudmessaging;

import com.evtetro.simplegae.async.ActionCallback;

final class UnregisterCallback implements ActionCallback {

	UnregisterCallback(CloudMessagingBase owner) {
		this.owner = owner;
	}

	final CloudMessagingBase owner;

	@Override
	public final void onFailure() {
		owner.postToast("failed: device unregister");
	}

	@Override
	public final void onSuccess(Object result) {
		owner.handler.post(new UnregisteredToast(this));
	}
}
