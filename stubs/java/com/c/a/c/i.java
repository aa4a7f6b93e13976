/*
 * Stand-in for the social sign-in SDK's Twitter listener registry (com.c.a.c.i, obfuscated build):
 * keeps the registered listeners; the helper j tells the authorisation listeners of a failure.
 */
package com.c.a.c;

import java.util.ArrayList;
import java.util.List;

public final class i {
	static final List<Object> listeners = new ArrayList<Object>();

	public static synchronized void a(Object listener) {
		listeners.add(listener);
	}

	public static synchronized void b(Object listener) {
		listeners.remove(listener);
	}

	static synchronized void authFailed(String error) {
		for (Object listener : new ArrayList<Object>(listeners)) {
			if (listener instanceof com.c.a.a.a_2) {
				((com.c.a.a.a_2) listener).a(error);
			}
		}
	}
}
