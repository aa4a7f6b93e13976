/*
 * Stand-in for the AdMob SDK's ad size (com.google.ads.g, obfuscated build); b is the banner size.
 */
package com.google.ads;

public final class g {
	public static final g b = new g();
}
