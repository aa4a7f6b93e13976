/*
 * An ad view subclass that keeps every non-null banner and icon drawable the superclass loads in
 * two lists, remembers the banner ImageView it creates and sends image loads through the loader of
 * the AdManagerFix it is given.
 */
package jp.Zalteren.Android;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class ZalterenAdViewFix
	extends ZalterenAdView {

	/**
	 * ダウンロードした画像リスト
	 */
	private List bannerDrawables = new ArrayList();
	private List iconDrawables = new ArrayList();
	
	private AdManagerFix admanager;
	private ZalterenViewFix parentView;
	private ImageView adBannerView;
	
	public ZalterenAdViewFix(Context context, AdManagerFix admanager, ZalterenViewFix parentView) {
		super(context);
		
		this.admanager = admanager;
		this.parentView = parentView;
	}

	@Override
	protected ImageView createAdBannerView() {
		ImageView adview = new ImageView(getContext());
        adview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The banner is at least 320 by 70 pixels and scales its image to fit inside, keeping
        // proportions.
        adview.setMinimumHeight(70);
        adview.setMinimumWidth(320);

        adBannerView = adview;
        
        return adview;
    }

	@Override
	protected Drawable loadBannerDrawable() {
		Drawable d = super.loadBannerDrawable();
		if(d != null) {
			bannerDrawables.add(d);
		}

		return d;
	}
	
	@Override
	protected Drawable loadDrawable(String url, final AsyncImageLoader.ImageLoadedCallback callback) {
		// Wraps the callback so it only hears of loaded images: a null result is dropped, and a
		// null callback stays null.
		AsyncImageLoader.ImageLoadedCallback filteredCallback = null;
		if(callback != null) {
			filteredCallback = new AsyncImageLoader.ImageLoadedCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					if(imageDrawable != null) {
						callback.imageLoaded(imageDrawable, imageUrl);
					}
				}
			};
		}
		
		return admanager.asyncImageLoader().loadDrawable(getContext(), url, filteredCallback);
	}
	
	@Override
	protected Drawable loadIconDrawable() {
		Drawable d = super.loadIconDrawable();
		if(d != null) {
			iconDrawables.add(d);
		}
		
		return d;
	}
}
