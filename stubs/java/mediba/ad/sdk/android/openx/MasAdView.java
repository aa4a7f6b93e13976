/*
 * Stand-in for the mediba ad SDK's banner view (mediba.ad.sdk.android.openx.MasAdView, obfuscated
 * build). Its page is the private WebView field b; it loads no ad: each start is answered on the
 * main thread with a failure to the listener.
 */
package mediba.ad.sdk.android.openx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class MasAdView extends FrameLayout {
	private WebView b;
	private c listener;
	private boolean running;

	public MasAdView(Context context) {
		super(context);
		b = new WebView(context);
		addView(b);
	}

	public void setAuid(String auid) {
	}

	public void setAdListener(c listener) {
		this.listener = listener;
	}

	public void start() {
		running = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null && running) listener.onFailedToReceiveAd();
			}
		});
	}

	public void stop() {
		running = false;
	}
}
