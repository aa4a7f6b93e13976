/*
 * Stand-in for the ZalteRen ad SDK's ad manager (jp.Zalteren.Android.AdManager), the base of the
 * app's AdManagerFix. No ad server: connect leaves the ad list empty and reports "loaded" on the
 * main thread.
 */
package jp.Zalteren.Android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class AdManager {

	static class AdManagerHolder {
		static AdManager INSTANCE = new AdManager();
	}

	private ZalterenAd[] _ads;
	private AsyncImageLoader _asyncImageLoader = new AsyncImageLoader();

	public AdManager() {
	}

	public static AdManager getInstance() {
		return AdManagerHolder.INSTANCE;
	}

	public void clearAds() {
		_ads = null;
	}

	public AsyncImageLoader asyncImageLoader() {
		return _asyncImageLoader;
	}

	public void connect(Context context, Map config, final AdManagerCallback callback) {
		_ads = new ZalterenAd[0];
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.adsLoaded(AdManager.this);
			}
		});
	}
}
