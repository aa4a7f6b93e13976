/*
 * Stand-in for the mediba ad SDK's ad listener (mediba.ad.sdk.android.openx.c, obfuscated build).
 */
package mediba.ad.sdk.android.openx;

public class c {
	public c() {
	}

	public void onFailedToReceiveAd() {
	}

	public void onFailedToReceiveRefreshedAd() {
	}

	public void onReceiveAd() {
	}

	public void onReceiveRefreshedAd() {
	}
}
