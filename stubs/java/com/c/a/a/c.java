/*
 * Stand-in for the social sign-in SDK's session listener (com.c.a.a.c, obfuscated build).
 */
package com.c.a.a;

public interface c {
	/** Session opened. */
	void a();
	/** Session closed. */
	void b();
}
