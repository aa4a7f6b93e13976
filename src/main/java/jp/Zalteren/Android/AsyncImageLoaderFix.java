/*
 * Loads images by URL so that concurrent requests for one URL share a single load. The static
 * processingMap, shared by every instance, holds the callbacks waiting on each URL; imageCache
 * holds soft references to this instance's images. A cached or asset image is returned at once;
 * any other URL downloads on a new thread and is posted back through a Handler that calls each
 * waiting callback, while the method returns null.
 */
package jp.Zalteren.Android;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AsyncImageLoaderFix
	extends AsyncImageLoader {

	// processingMap is map of callbacks lists (value) for each image in processing (key)
	static HashMap processingMap = new HashMap();
	/**
	 * Values are SoftReferences, so the garbage collector may clear an image; a cleared entry
	 * counts as a miss.
	 */
	private HashMap imageCache = new HashMap();

	protected static InputStream inputStreamForUrl(String url) throws IOException {
		return (new URL(url)).openStream();
	}
	
    /**
     * Static and synchronized, so downloads from every instance run one at a time; a null URL, a
     * failed open or a decode out of memory gives null.
     */
    public static synchronized Drawable loadImageFromUrl(String url) {
    	Drawable d = null;
    	
    	Log.d("AsyncImageLoader", "loadImageFromUrl=" + url);
    	
    	if (url != null) {
    		InputStream is = null;
    		try {
	    		try {
	    			is = inputStreamForUrl(url);
	    		}
		        catch (IOException exception)
		        {
		            System.out.println(exception);
		        }
    			
    			if (is != null) {
    				try {
    					d = Drawable.createFromStream(is, "src");

    				} catch (OutOfMemoryError e) {
    					Log.e("AsyncImageLoader", "exception calling Drawable.createFromStream() " + e);
    				}
    			}
    			
    		} finally {
    			if (is != null) {
    				try {
    					is.close();
    				} catch (IOException e) {
    					e.printStackTrace();
    				}
    			}
    		}
    	}
    	
    	return d;
    }
	
	@Override
	public void clear() {
		imageCache.clear();
		processingMap.clear();
	}
	
	@Override
	public Drawable loadDrawable(Context context, final String url, final ImageLoadedCallback callback) {
		synchronized (processingMap) {
			// is the image already in processing
			if (processingMap.containsKey(url)) {
				List callbackList = (List)processingMap.get(url);
				if (!callbackList.contains(callback) && callback != null) callbackList.add(callback);
				return null;
			}
			
			// add to processingMap
			List callbackList = new ArrayList();
			if (callback != null) callbackList.add(callback);
			// The URL is marked in progress before the cache check, so each return below removes
			// it again.
			processingMap.put(url, callbackList);
		}
		
		// A cached image is returned at once.
		if (imageCache.containsKey(url)) {
			SoftReference softReference = (SoftReference)imageCache.get(url);
			Drawable drawable = (Drawable)softReference.get();
			if (drawable != null) {
				processingMap.remove(url);
				return drawable;
			}
		}
		
		
		// Asset URLs need a context; their callbacks are not called, and an IOException gives
		// null.
		if (context != null && ADLAssetUtils.isAssetUrl(url)) {
			// asset url
			Drawable drawable = null;
			try {
				drawable = Drawable.createFromStream(ADLAssetUtils.inputStreamFromAssetUri(context, Uri.parse(url)), url);
				putDrawableInCache(url, drawable);
				processingMap.remove(url);
				// Assets load on the calling thread and are returned directly.
				return drawable;
			} catch (IOException e) {
				Log.e(this.getClass().getSimpleName(), "exception calling Drawable.createFromStream() " + e);
				processingMap.remove(url);
				return null;
			}
			
		} else {
			// other url
			final Handler handler = new Handler();
			new Thread() {
				@Override
				public void run() {
					// 画像をダウンロード
					final Drawable loaded = loadImageFromUrl(url);
					// On a failed download no callback is called; the URL leaves processingMap on the
					// handler thread, as after a load.
					if (loaded != null) {
						putDrawableInCache(url, loaded);
						handler.post(new Runnable() {
							public void run() {
								try {
									List callbackList = (List)processingMap.get(url);
									for (Iterator it = callbackList.iterator(); it.hasNext(); ) {
										ImageLoadedCallback currentCallback = (ImageLoadedCallback)it.next();
										currentCallback.imageLoaded(loaded, url);
									}
									processingMap.remove(url);
									
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						
						return;
					}
					handler.post(new Runnable() {
						public void run() {
							processingMap.remove(url);
						}
					});
				}
			}.start();
		}
		
		return null;
	}
	
	@Override
	public void putDrawableInCache(String url, Drawable drawable) {
		imageCache.put(url, new SoftReference(drawable));
		
		Log.d(this.getClass().getSimpleName(), "imageCache.size()=" + imageCache.size());
	}
}
