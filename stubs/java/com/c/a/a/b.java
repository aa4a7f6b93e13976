/*
 * Stand-in for the social sign-in SDK's error listener (com.c.a.a.b, obfuscated build).
 */
package com.c.a.a;

public interface b {
	/** An error happened. */
	void a();
}
