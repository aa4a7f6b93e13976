/*
 * Stand-in for the nend SDK's ad listener (net.nend.android.m, obfuscated build).
 */
package net.nend.android;

public interface m {
	/** The ad failed to load. */
	void w();
	/** An ad was received. */
	void x();
	/** The ad was clicked. */
	void y();
	/** The ad screen was closed. */
	void z();
}
