package com.google.android.gcm;

// Stand-in for the GCM client library's GCMBroadcastReceiver: hands the push service's intents to
// the app's <package>.GCMIntentService.

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		Intent service = new Intent(intent);
		service.setClassName(context, context.getPackageName() + ".GCMIntentService");
		context.startService(service);
	}
}
