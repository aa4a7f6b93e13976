/*
 * Turns the two authentication callbacks into toasts on the attached activity, using c_2.a and
 * c_2.j. Each callback does nothing when the manager's weak activity reference is empty, and
 * otherwise posts a TwitterToast to the UI thread.
 */
package com.evtetro.social.auth;

import android.app.Activity;

import com.c.a.c_2;

/** Shows a toast for the result of an authentication. */
final class TwitterAuthListener implements com.c.a.a.a_2 {
	final TwitterAuthManager manager;
	
	TwitterAuthListener(final TwitterAuthManager manager) {this.manager = manager;}

	@Override
	public void a() {
		final Activity activity = (Activity) manager.activityRef.get();
		if(activity != null) {
			activity.runOnUiThread(new TwitterToast(manager, activity, c_2.a));
		}
	}

	@Override
	public void a(final String error) {
		final Activity activity = (Activity) manager.activityRef.get();
		if(activity != null) {
			activity.runOnUiThread(new TwitterToast(manager, activity, c_2.j));
		}
	}
}
