/*
 * Worker-thread job for PoweredActivity. It asks the provider for one DateSource, stores a
 * non-null result in the activity's cache under the key, and posts LoadCompleteTask to the
 * activity's handler so completion runs on the main thread. The provider is taken from
 * getDataSource when the loader is built, not when it runs.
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
final class ContentLoader implements Runnable {

	final PoweredActivity activity;
	private String key;
	private Context context;
    private Handler handler;
    private String[] args;
	private DateSourceProvider source;
	
	public ContentLoader(PoweredActivity activity, String key, Handler handler, Context context,String... args) {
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
		

		// Runs on the loader thread. A null result leaves any earlier cache entry for this key
		// unchanged.
		DateSource dateSource = source.getDateSource();

		if(dateSource != null) {
			if(activity.cache.containsKey(key)) {
				activity.cache.remove(key);
			}
			activity.cache.put(key, dateSource);
			
		}
		activity.handler.post(new LoadCompleteTask(activity,dateSource,args));
		// Cleared after posting, so a later onCreate can start a fresh load.
		PoweredActivity.loaderThread = null;
	}

}
