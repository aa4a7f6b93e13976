/*
 * Stand-in for the AdMob SDK's ad request (com.google.ads.d, obfuscated build).
 */
package com.google.ads;

public class d {
	public d() {
	}
}
