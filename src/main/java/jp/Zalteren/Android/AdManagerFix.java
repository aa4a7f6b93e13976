/*
 * Wraps the connect callback: after passing adsLoaded on, it reads the superclass's private _ads
 * array by reflection and calls the listener's failed() when that array is null or empty.
 */
package jp.Zalteren.Android;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.Map;

public class AdManagerFix
	extends AdManager {

	public interface ZalterenListener {
		// 開始したが失敗
		void failed();
	}
	
	boolean failed;
	ZalterenListener listener;
	
	public AdManagerFix(ZalterenListener listener) {
		super();
		
		this.failed = false;
		this.listener = listener;
	}

	@Override
	public void connect(Context context, Map config, final AdManagerCallback callback) {
		// Reset on each connect, so failed() fires at most once per connection.
		failed = false;
		
		super.connect(context, config, new AdManagerCallback() {
			@Override
			public void adsLoaded(AdManager manager) {
				callback.adsLoaded(manager);

				try {
		            Class clazz = Class.forName("jp.Zalteren.Android.AdManager");
		            Field field = clazz.getDeclaredField("_ads");
					field.setAccessible(true);
					// Any reflection error, such as a missing field, is printed and reports no
					// failure.
					ZalterenAd[] ads = (ZalterenAd[]) field.get(AdManagerFix.this);
					if(ads == null) {
						if(failed == false) {
							failed = true;
							listener.failed();
						}
						
					} else if(ads.length == 0) {
						if(failed == false) {
							failed = true;
							listener.failed();
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
