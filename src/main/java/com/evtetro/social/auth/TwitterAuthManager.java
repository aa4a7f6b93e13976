package com.evtetro.social.auth;

import android.app.Activity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Same pattern as the Facebook manager, registering the three listeners through the Twitter calls
 * instead.
 */
public final class TwitterAuthManager {
	
	/** Shows a toast for authentication results. */
	private com.c.a.a.a_2 authListener = new TwitterAuthListener(this);

	/** Shows a toast for session events. */
	private com.c.a.a.c sessionListener = new TwitterSessionListener(this);

	/** Shows a toast when notified. */
	private com.c.a.a.b errorListener = new TwitterErrorListener(this);
	
	/** Weak reference to the attached activity. */
	Reference activityRef = new WeakReference<Activity>(null);
	
	/** Empty constructor. */
	private TwitterAuthManager() {
		// Do nothing.
	}
	
	/** Creates a new instance of {@code TwitterAuthManager}. */
	public static TwitterAuthManager create() {
		return new TwitterAuthManager();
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
		com.c.a.c.i.a(this.authListener);
		com.c.a.c.i.a(this.sessionListener);
		com.c.a.c.i.a(this.errorListener);
	}
	
	/** Detaches the manager from the activity. */
	public final void detach() {
		// Clearing first makes any late callback find no activity and show nothing.
		activityRef.clear();
		com.c.a.c.i.b(this.authListener);
		com.c.a.c.i.b(this.sessionListener);
		com.c.a.c.i.b(this.errorListener);
	}
}
