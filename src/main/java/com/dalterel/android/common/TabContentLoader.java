/*
 * Worker-thread job for PoweredTabActivity. It fetches one DateSource from the provider captured
 * at construction, replaces the cache entry for the key when the result is non-null, and posts
 * TabLoadCompleteTask to the activity's handler so the UI side runs on the main thread.
 */
package com.dalterel.android.common;

import android.content.Context;
import android.os.Handler;

import com.dalterel.android.common.timing.DateSource;
import com.dalterel.android.common.timing.DateSourceProvider;

/**
 * データローダ
 *
 */
final class TabContentLoader implements Runnable {

	final PoweredTabActivity activity;
	private String key;
	private Context context;
    private Handler handler;
    private String[] args;
	private DateSourceProvider source;
	
	public TabContentLoader(PoweredTabActivity activity, String key, Handler handler, Context context,String... args) {
		this.activity = activity;
		this.handler = handler;
		this.context = context;
		this.key = key;
		this.args = args;
		this.source = activity.getDataSource();
	}

	@Override
	public final void run() {

		if(activity.cache.containsKey(key)) {
			DateSource entry = (DateSource) activity.cache.get(key);
			long date = entry.getDate().getTime();
			long now = System.currentTimeMillis();
		}
		

		// Called on the loader thread. With a null result the cache keeps its previous value for
		// the key.
		DateSource dateSource = source.getDateSource();

		if(dateSource != null) {
			if(activity.cache.containsKey(key)) {
				activity.cache.remove(key);
			}
			activity.cache.put(key, dateSource);
			
		}
		activity.handler.post(new TabLoadCompleteTask(activity,dateSource,args));
		// Resetting the static field lets the next PoweredTabActivity onCreate start a new load.
		PoweredTabActivity.loaderThread = null;
	}

}
