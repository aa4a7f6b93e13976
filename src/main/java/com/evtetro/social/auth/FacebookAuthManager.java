package com.evtetro.social.auth;

import android.app.Activity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Holds the three toast listeners for one activity; attach and detach register and unregister all
 * three together, so they stay in step.
 */
public final class FacebookAuthManager {
	
	/** Shows a toast for authentication results. */
	private com.c.a.a.a_2 authListener = new FacebookAuthListener(this);

	/** Shows a toast for session events. */
	private com.c.a.a.c sessionListener = new FacebookSessionListener(this);

	/** Shows a toast when notified. */
	private com.c.a.a.b errorListener = new FacebookErrorListener(this);
	
	/** Weak reference to the attached activity. */
	Reference activityRef = new WeakReference<Activity>(null);
	
	/** Empty constructor. */
	private FacebookAuthManager() {
		// Do nothing.
	}
	
	/** Creates a new instance of {@code FacebookAuthManager}. */
	public static FacebookAuthManager create() {
		return new FacebookAuthManager();
	}
	
	/**
	 * Attach the manager to the provided activity.
	 * 
	 * @param activity Activity to attach to.
	 */
	public final void attach(final Activity activity) {
		// A weak reference lets a stopped activity be collected even while listeners remain
		// registered.
		activityRef = new WeakReference<Activity>(activity);
		com.c.a.b.b.a(this.authListener);
		com.c.a.b.b.a(this.sessionListener);
		com.c.a.b.b.a(this.errorListener);
	}
	
	/** Detaches the manager from the activity. */
	public final void detach() {
		// Clearing first makes any late callback find no activity and show nothing.
		activityRef.clear();
		com.c.a.b.b.b(this.authListener);
		com.c.a.b.b.b(this.sessionListener);
		com.c.a.b.b.b(this.errorListener);
	}
}
