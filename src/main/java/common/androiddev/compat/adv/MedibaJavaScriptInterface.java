/*
 * Takes the two page reports that the listener's JavaScript sends. On the activity's handler, it
 * turns either sign of an empty banner into the listener's failure callback, so the ad rotation
 * moves on.
 */
package common.androiddev.compat.adv;

public final class MedibaJavaScriptInterface {	
	final PoweredActivity activity;
	MedibaAdListener listener;
	
	MedibaJavaScriptInterface(PoweredActivity activity, MedibaAdListener listener) {
		this.activity = activity;
		this.listener = listener;
	}
	
	@android.webkit.JavascriptInterface
	public final void admkCallback(final String linkCount) {
		activity.handler.post(new Runnable() {

			@Override
			public void run() {
				// A link count that is null or not an integer stays 0, so it also counts as a
				// failed ad.
				int links = 0;
				try {
					links = Integer.parseInt(linkCount);
				} catch(Exception e) {
					
				}
				if(links == 0) {
					listener.onFailedToReceiveAd();
				}
			}
		});			
	}
	@android.webkit.JavascriptInterface
	public final void medibaCallback(final String html) {
		activity.handler.post(new Runnable() {

			@Override
			public void run() {
				// そのページ内に <a href="http://ad.mediba.jp/ADCLICK が含まれている場合は'failed to receive ad'とする
				if(html.contains("ad.mediba.jp/ADCLICK")) {
					listener.onFailedToReceiveAd();
				}
			}
		});			
	}		
}
