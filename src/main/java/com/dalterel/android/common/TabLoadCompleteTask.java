/*
 * Runs on the main thread once a tab load finishes: it closes the progress dialog if it is still
 * showing, then hands control to onDataLoaded.
 */
package com.dalterel.android.common;

import com.dalterel.android.common.timing.DateSource;

/**
 * 読み込み完了タスク
 * 
 *
 */
final class TabLoadCompleteTask implements Runnable {

	final PoweredTabActivity activity;
	private DateSource entry;
	private String[] args;
	public TabLoadCompleteTask(PoweredTabActivity activity,DateSource entry,String... args) {
		this.activity = activity;
		this.entry = entry;
		this.args = args;
	}

	@Override
	public final void run() {
		// Dialog errors are caught and ignored, so a failed dismiss never blocks the onDataLoaded
		// call.
		try {
			if(activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
		}catch(Exception ex) {
			
		}
		activity.onDataLoaded();
	}
}
