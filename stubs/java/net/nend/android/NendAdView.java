/*
 * Stand-in for the nend SDK's banner view (net.nend.android.NendAdView, obfuscated build). Loads no
 * ad: loading is answered on the main thread with a failure to the listener.
 */
package net.nend.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class NendAdView extends View {
	private m listener;

	public NendAdView(Context context, int spotId, String apiKey) {
		super(context);
	}

	/** Sets the ad listener. */
	public void a(m listener) {
		this.listener = listener;
	}

	/** Starts loading: no ad comes, the listener hears a failure. */
	public void c() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) listener.w();
			}
		});
	}
}
