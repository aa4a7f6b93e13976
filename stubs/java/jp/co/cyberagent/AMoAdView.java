/*
 * Stand-in for the AMoAd SDK's banner view (jp.co.cyberagent.AMoAdView, obfuscated build). Loads
 * no ad: each start is answered on the main thread with a failure to the listener.
 */
package jp.co.cyberagent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AMoAdView extends View {
	private a_2 listener;

	public AMoAdView(Context context) {
		super(context);
	}

	/** Sets the rotation interval in ms (0 stops it). */
	public void a(int interval) {
	}

	/** Sets the site id. */
	public void a(String sid) {
	}

	/** Sets the ad listener. */
	public void a(a_2 listener) {
		this.listener = listener;
	}

	/** Starts (or refreshes) loading: no ad comes, the listener hears a failure. */
	public void a() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) listener.a();
			}
		});
	}
}
