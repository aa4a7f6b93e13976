package com.dalterel.speedpod.service;

import java.io.File;

/**
 * Runs on the service handler to pass direct-play progress to the service.
 */
final class ProgressPlayTask implements Runnable {
	final DownloadService service;
	private final int progressType;
	private final File file;
	private final int state;

	ProgressPlayTask(DownloadService service, int state, int progressType, File file) {
		this.service = service;
		this.state = state;
		this.progressType = progressType;
		this.file = file;
	}

	public final void run() {
		// The stored state goes in as progressMode and progressType goes in as max.
		service.notifyDirectPlay( state,progressType, file);
	}
}
