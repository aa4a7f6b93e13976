/*
 * Stand-in for the AdMob SDK's banner view (com.google.ads.AdView, obfuscated build). Loads no ad:
 * a request is answered on the main thread with a failure to the listener, so callers move on.
 */
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
	private c_2 listener;
	private boolean stopped;

	public AdView(Activity activity, g size, String adUnitId) {
		super(activity);
	}

	/** Sets the ad listener. */
	public void a(c_2 listener) {
		this.listener = listener;
	}

	/** Requests an ad: none comes, the listener hears a failure. */
	public void a(d request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null && !stopped) listener.a();
			}
		});
	}

	/** Stops the view. */
	public void a() {
		stopped = true;
	}
}
