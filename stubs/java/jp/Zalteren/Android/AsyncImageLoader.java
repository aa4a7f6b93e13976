/*
 * Stand-in for the ZalteRen ad SDK's image loader (jp.Zalteren.Android.AsyncImageLoader), the base
 * of the app's AsyncImageLoaderFix: loads nothing.
 */
package jp.Zalteren.Android;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class AsyncImageLoader {

	public interface ImageLoadedCallback {
		void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	public AsyncImageLoader() {
	}

	public void clear() {
	}

	public Drawable loadDrawable(Context context, String url, ImageLoadedCallback callback) {
		return null;
	}

	public void putDrawableInCache(String url, Drawable drawable) {
	}
}
