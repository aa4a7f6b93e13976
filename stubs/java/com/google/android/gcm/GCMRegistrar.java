package com.google.android.gcm;

// Stand-in for the GCM client library's GCMRegistrar (obfuscated names as the app calls them:
// a(Context) checks the device, a(Context, String...) registers, b(Context) unregisters). There is
// no push service here: registering hands a local id back, and unregistering confirms, through the
// same broadcast the push service would send, which GCMBroadcastReceiver passes to the app's
// GCMIntentService.

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class GCMRegistrar {
	private GCMRegistrar() {
	}

	public static void a(Context context) {
		// any device here can register
	}

	public static void a(Context context, String... senderIds) {
		Intent answer = new Intent(GCMBaseIntentService.REGISTRATION);
		answer.setPackage(context.getPackageName());
		answer.putExtra("registration_id", "local-" + UUID.randomUUID());
		context.sendBroadcast(answer);
	}

	public static void b(Context context) {
		Intent answer = new Intent(GCMBaseIntentService.REGISTRATION);
		answer.setPackage(context.getPackageName());
		answer.putExtra("unregistered", context.getPackageName());
		context.sendBroadcast(answer);
	}

	static String stored(Context context) {
		return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE).getString("regId", "");
	}

	static void store(Context context, String registrationId) {
		context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE).edit()
				.putString("regId", registrationId).commit();
	}
}
