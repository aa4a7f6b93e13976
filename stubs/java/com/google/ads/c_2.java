/*
 * Stand-in for the AdMob SDK's ad listener (com.google.ads.c_2, obfuscated build).
 */
package com.google.ads;

public interface c_2 {
	/** The ad failed to load. */
	void a();
}
