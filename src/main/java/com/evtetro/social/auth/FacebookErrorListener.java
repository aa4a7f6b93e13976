/*
 * When notified, posts a FacebookToast with the c_2.i message to the UI thread, or skips it if the
 * manager's activity reference is empty.
 */
package com.evtetro.social.auth;

import android.app.Activity;

import com.c.a.c_2;

/** Shows a toast when notified. */
final class FacebookErrorListener implements com.c.a.a.b {
	final FacebookAuthManager manager;
	
	FacebookErrorListener(FacebookAuthManager manager) {this.manager = manager;}
	
	@Override
	public void a() {
		final Activity activity = (Activity) manager.activityRef.get();
		if(activity != null) {
			activity.runOnUiThread(new FacebookToast(manager, activity, c_2.i));
		}
	}
}
