/*
 * Stand-in for the AMoAd SDK's ad listener (jp.co.cyberagent.a_2, obfuscated build).
 */
package jp.co.cyberagent;

public interface a_2 {
	/** Receiving the ad failed. */
	void a();
	/** The ad came back empty. */
	void b();
}
