/*
 * Toasts both session callbacks on the attached activity: the no-argument a shows c_2.d and b
 * shows c_2.b. Either one is dropped when the manager's weak reference no longer holds an
 * activity.
 */
package com.evtetro.social.auth;

import android.app.Activity;

import com.c.a.c_2;

/** Shows a toast for session events. */
final class FacebookSessionListener implements com.c.a.a.c {
	final FacebookAuthManager manager;
	
	FacebookSessionListener(FacebookAuthManager manager) {this.manager = manager;}

	@Override
	public void a() {
		final Activity activity = (Activity) manager.activityRef.get();
		if(activity != null) {
			activity.runOnUiThread(new FacebookToast(manager, activity, c_2.d));
		}
	}

	@Override
	public void b() {
		final Activity activity = (Activity) manager.activityRef.get();
		if(activity != null) {
			activity.runOnUiThread(new FacebookToast(manager, activity, c_2.b));
		}
	}
}
