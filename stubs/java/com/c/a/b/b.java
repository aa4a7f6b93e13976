/*
 * Stand-in for the social sign-in SDK's Facebook listener registry (com.c.a.b.b, obfuscated build):
 * keeps the registered listeners; the helper c tells the authorisation listeners of a failure.
 */
package com.c.a.b;

import java.util.ArrayList;
import java.util.List;

public final class b {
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
