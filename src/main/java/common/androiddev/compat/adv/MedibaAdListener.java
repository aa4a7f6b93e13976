/*
 * Handles callbacks from the ad SDK for the banner held in the activity's medibaView field. Each
 * of the two failure callbacks posts a MedibaFailTask to the activity's handler, so the next ad
 * request runs on that handler's thread. Each receipt runs two JavaScript calls in the banner's
 * page, and their results come back through methods named like MedibaJavaScriptInterface's.
 */
package common.androiddev.compat.adv;

import android.util.Log;
import android.webkit.WebView;

import java.lang.reflect.Field;

class MedibaAdListener extends mediba.ad.sdk.android.openx.c {

	final PoweredActivity activity;
	MedibaAdListener(PoweredActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onFailedToReceiveAd() {
		Log.v("AdDemo", "onFailedToReceiveAd");
		fail();
	}
	
	@Override
    public void onFailedToReceiveRefreshedAd() {
    	Log.v("AdDemo", "onFailedToReceiveRefreshedAd");
		fail();
    }

	@Override
    public void onReceiveAd() {
    	Log.v("AdDemo", "onReceiveAd");
		receive();
    }

	@Override
    public void onReceiveRefreshedAd() {
    	Log.v("AdDemo", "onReceiveRefreshedAd");
		receive();
    }

	// asks the page for its link count and body through the "admk" interface
	private void receive() {
    	try {
			if(activity.medibaView != null) {
				try {
	    			// The WebView is reached by reading the banner view's declared field "b"
	    			// through reflection. If the field is missing or holds something other than a
	    			// WebView, the exception is only printed, and no page check runs.
	    			Field f = activity.medibaView.getClass().getDeclaredField("b");
	    			f.setAccessible(true);
	    			WebView webview = (WebView)f.get(activity.medibaView);
	    			webview.loadUrl("javascript:window.admk.admkCallback(document.links.length);");
	    			webview.loadUrl("javascript:window.admk.medibaCallback(document.body.innerHTML);");
				} catch(Exception e) {
	    			e.printStackTrace();
	    		}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}        	
    	
    }
    private void fail() {
		activity.handler.post(new MedibaFailTask(this));
    }
}
