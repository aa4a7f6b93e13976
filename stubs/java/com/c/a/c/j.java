/*
 * Stand-in for the social sign-in SDK's Twitter helper (com.c.a.c.j, obfuscated build): never
 * signed in; authorising fails through the error callbacks; nothing is posted. The client it hands
 * out is twitter4j's own, with no access token.
 */
package com.c.a.c;

import android.app.Activity;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;

public class j {
	static final String NOT_SIGNED_IN = "Twitter: not signed in (sign-in stand-in)";

	private final Twitter twitter = new TwitterFactory().getInstance();

	public j(Activity activity, String consumerSecret, String consumerKey) {
	}

	/** The client. */
	public Twitter a() {
		return twitter;
	}

	/** Signs out: nothing to do, never signed in. */
	public void logout() {
	}

	/** Whether signed in: never. */
	public boolean b() {
		return false;
	}

	/** Posts text: nothing, not signed in. */
	public void a(String text, k callback) {
	}

	/** Authorises: fails, calling the listener's error callback and the registered ones. */
	public void a(com.c.a.a.a_2 listener) {
		listener.a(NOT_SIGNED_IN);
		i.authFailed(NOT_SIGNED_IN);
	}
}
