/*
 * Receives the server's answer to the Create registration request. On failure it posts a toast
 * through the owning service. On success it stores the registration ID under "dev.id" in the
 * SetupConfig preferences, the same key that onUnregistered removes.
 */
package com.evtetro.simplegae.cloudmessaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtetro.simplegae.async.ActionCallback;
import com.evtetro.simplegae.util.SetupConfig;

/**
 * Action Callback for registration requests
 * 
 * 
 */
final class RegistrationCallback implements ActionCallback {

	RegistrationCallback(CloudMessagingBase owner, Context context,
			String deviceRegistrationID) {
		this.owner = owner;
		this.context = context;
		this.deviceRegistrationID = deviceRegistrationID;
	}

	final CloudMessagingBase owner;

	private final Context context;
	private final String deviceRegistrationID;

	@Override
	public final void onFailure() {
		owner.postToast("failed to register device");

	}

	@Override
	public final void onSuccess(Object result) {
		SharedPreferences.Editor editor = SetupConfig.getPreferences(context)
				.edit();
		editor.putString("dev.id", deviceRegistrationID);
		// commit writes synchronously before returning.
		editor.commit();
	}

}
