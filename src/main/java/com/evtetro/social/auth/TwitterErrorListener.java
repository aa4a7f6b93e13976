/*
 * When notified, posts a TwitterToast with the c_2.g message to the UI thread, or skips it if the
 * manager's activity reference is empty.
 */
package com.evtetro.social.auth;

import android.app.Activity;

import com.c.a.c_2;

/** Shows a toast when notified. */
final class TwitterErrorListener implements com.c.a.a.b {
	final TwitterAuthManager manager;
	
	TwitterErrorListener(final TwitterAuthManager manager) {this.manager = manager;}
	
	@Override
	public void a() {
		final Activity activity = (Activity) manager.activityRef.get();
		if(activity != null) {
			activity.runOnUiThread(new TwitterToast(manager, activity, c_2.g));
		}
	}
}
