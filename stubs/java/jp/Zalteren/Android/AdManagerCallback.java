/*
 * Stand-in for the ZalteRen ad SDK's load callback (jp.Zalteren.Android.AdManagerCallback).
 */
package jp.Zalteren.Android;

public interface AdManagerCallback {
	void adsLoaded(AdManager manager);
}
