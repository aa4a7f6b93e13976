/*
 * Stand-in for the social sign-in SDK's Facebook helper (com.c.a.b.c, obfuscated build): never
 * signed in; authorising fails through the error callbacks; nothing is posted.
 */
package com.c.a.b;

import android.app.Activity;

public class c {
	static final String NOT_SIGNED_IN = "Facebook: not signed in (sign-in stand-in)";

	public c(Activity activity, String appKey) {
	}

	/** Turns the helper off: nothing to do, never signed in. */
	public void disable() {
	}

	/** Whether signed in: never. */
	public boolean a() {
		return false;
	}

	/** Posts data: nothing, not signed in. */
	public void a(com.a.a.d data) {
	}

	/** Posts text: nothing, not signed in. */
	public void a(String text) {
	}

	/** Authorises: fails, calling the listener's error callback and the registered ones. */
	public void a(com.c.a.a.a_2 listener) {
		listener.a(NOT_SIGNED_IN);
		b.authFailed(NOT_SIGNED_IN);
	}
}
