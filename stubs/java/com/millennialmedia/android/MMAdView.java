/*
 * Stand-in for the Millennial Media SDK's banner view (com.millennialmedia.android.MMAdView,
 * obfuscated build). Loads no ad: setting the listener starts a request, answered on the main
 * thread with a failure.
 */
package com.millennialmedia.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class MMAdView extends View {

	public interface MMAdListener {
		void MMAdFailed(MMAdView adview);
	}

	public MMAdView(Activity activity, String apid, String adType) {
		super(activity);
	}

	/** Sets the ad listener and requests an ad: none comes. */
	public void a(final MMAdListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) listener.MMAdFailed(MMAdView.this);
			}
		});
	}
}
