package com.dalterel.speedpod.service;

import java.io.File;

/**
 * Runs on the service handler to pass direct-play progress to the service.
 */
final class ProgressPlayTask implements Runnable {
	final DownloadService service;
	private final int progressMode;
	private final File file;
	private final int position;

	ProgressPlayTask(DownloadService service, int position, int progressMode, File file) {
		this.service = service;
		this.position = position;
		this.progressMode = progressMode;
		this.file = file;
	}

	public final void run() {
		// The position goes in as progressMode and the progress mode goes in as max.
		service.notifyDirectPlay( position,progressMode, file);
	}
}
