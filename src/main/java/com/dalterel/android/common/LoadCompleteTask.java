/*
 * Completion step run on the main thread: it dismisses the activity's progress dialog if it is
 * showing, then calls onDataLoaded.
 */
package com.dalterel.android.common;

import com.dalterel.android.common.timing.DateSource;

/**
 * 読み込み完了タスク
 * 
 *
 */
final class LoadCompleteTask implements Runnable {

	final PoweredActivity activity;
	private DateSource entry;
	private String[] args;
	public LoadCompleteTask(PoweredActivity activity,DateSource entry,String... args) {
		this.activity = activity;
		this.entry = entry;
		this.args = args;
	}

	@Override
	public final void run() {
		// Any exception while checking or dismissing the dialog is swallowed, so onDataLoaded is
		// still called.
		try {
			if(activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
		}catch(Exception ex) {
			
		}
		activity.onDataLoaded();
	}
}
