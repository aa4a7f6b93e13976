/*
 * Runnable, run on the service's handler, that posts the "Device unregistered" toast via the
 * callback's owner.
 */
package com.evtetro.simplegae.cloudmessaging;

final class UnregisteredToast implements Runnable {

	UnregisteredToast(UnregisterCallback callback) {
		this.callback = callback;
	}

	final UnregisterCallback callback;

	@Override
	public final void run() {
		callback.owner.postToast("Device unregistered");
	}
}
