/*
 * Runnable that finishProgress posts to the service's handler; it calls stopForegroundCompat with
 * the download_title key on that thread.
 */
package com.dalterel.speedpod.service;

import com.dalterel.speedpod.AppStrings;

final class StopForegroundTask implements Runnable {
	final DownloadService service;

	StopForegroundTask(DownloadService service) {
		super();
		this.service = service;
	}

	public final void run() {
		service.stopForegroundCompat(AppStrings.download_title);
	}
}
