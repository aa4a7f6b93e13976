/*
 * Stand-in for the social sign-in SDK's authorisation listener (com.c.a.a.a_2, obfuscated build).
 */
package com.c.a.a;

public interface a_2 {
	/** Authorised. */
	void a();
	/** Authorising failed. */
	void a(String error);
}
