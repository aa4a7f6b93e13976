/*
 * Runnable that finishProgressPlay posts to the service's handler; it calls stopForegroundCompat
 * with the download_title key.
 */
package com.dalterel.speedpod.service;

import com.dalterel.speedpod.AppStrings;

final class FinishPlayTask implements Runnable {
	final DownloadService service;

	FinishPlayTask(DownloadService service) {
		super();
		this.service = service;
	}

	public final void run() {
		service.stopForegroundCompat( AppStrings.download_title);
	}
}
