/*
 * Stand-in for the ZalteRen ad SDK's banner holder (jp.Zalteren.Android.ZalterenView), the base
 * of the app's ZalterenViewFix. Setting the publisher id connects the shared AdManager, which
 * gets no ads (there is no ad server), so no ad view is added.
 */
package jp.Zalteren.Android;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

public class ZalterenView extends LinearLayout {

	public ZalterenView(Context context) {
		super(context);
	}

	protected ZalterenAdView createZalterenAdView(Context context) {
		return new ZalterenAdView(context);
	}

	public void setPublisherID(String publisherId) {
		Map config = new HashMap();
		config.put("publisher_id", publisherId);
		AdManager.getInstance().connect(getContext(), config, new AdManagerCallback() {
			public void adsLoaded(AdManager manager) {
			}
		});
	}
}
