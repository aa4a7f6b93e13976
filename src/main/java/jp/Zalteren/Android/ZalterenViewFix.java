/*
 * A view subclass whose factory method builds AdManagerFix-backed ad view children sized to fill
 * the width and wrap the height, and keeps each child in a list.
 */
package jp.Zalteren.Android;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * ZalterenView that creates ZalterenAdViewFix children and keeps each one it creates.
 */
public class ZalterenViewFix
	extends ZalterenView {

	private List adViewList = null;
	/**
	 * Static and read as each child is built, so it must be set before children are made.
	 */
	public static AdManagerFix admanager;
	
	public ZalterenViewFix(Context context) {
		super(context);
	}

	@Override
	protected ZalterenAdView createZalterenAdView(Context context) {

		if(adViewList == null) {
			adViewList = new ArrayList();
		}
		
		ZalterenAdView adView = new ZalterenAdViewFix(context, admanager, this);

    	adView.setLayoutParams(
    			new ViewGroup.LayoutParams(
    					ViewGroup.LayoutParams.FILL_PARENT,
    					ViewGroup.LayoutParams.WRAP_CONTENT
    			)
    	);
    	
    	adViewList.add(adView);
		
		return adView;
	}
}
