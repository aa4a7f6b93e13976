/*
 * Size-bounded LRU map from image URL to decoded bitmap, used as AdView's static image cache.
 */
package com.bribefen.adsta;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

final class BitmapLruCache extends LinkedHashMap<String, Bitmap> {
	private static final int CACHE_SIZE = 20;

	BitmapLruCache() {
		// The true argument selects access order, so get refreshes an entry; after each put,
		// removeEldestEntry drops the least recently used one once size passes 20.
		super(CACHE_SIZE, 0.75f, true);
	}

	@Override
	protected final boolean removeEldestEntry(final Map.Entry<String, Bitmap> eldest) {
		return size() > CACHE_SIZE;
	}
}
