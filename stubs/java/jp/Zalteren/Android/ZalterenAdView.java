/*
 * Stand-in for the ZalteRen ad SDK's single ad view (jp.Zalteren.Android.ZalterenAdView), the base
 * of the app's ZalterenAdViewFix: shows nothing.
 */
package jp.Zalteren.Android;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ZalterenAdView extends LinearLayout {

	public ZalterenAdView(Context context) {
		super(context);
	}

	protected ImageView createAdBannerView() {
		return new ImageView(getContext());
	}

	protected Drawable loadBannerDrawable() {
		return null;
	}

	protected Drawable loadIconDrawable() {
		return null;
	}

	protected Drawable loadDrawable(String url, AsyncImageLoader.ImageLoadedCallback callback) {
		return null;
	}
}
