package common.androiddev.compat.adv;

import android.util.Log;

import com.millennialmedia.android.MMAdView;

/**
 * Millennial banner listener: a failed request moves the rotation to the next network.
 */
final class MillennialListener implements MMAdView.MMAdListener {

	final PoweredActivity activity;

	MillennialListener(PoweredActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void MMAdFailed(MMAdView adview) {
		Log.v("Millennial", "onFailed");
		activity.handler.post(new Runnable() {
			public final void run() {
				activity.requestAd();
			}
		});
	}
}
