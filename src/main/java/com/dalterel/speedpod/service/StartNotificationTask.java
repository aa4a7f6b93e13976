/*
 * Carries one progress update to the service's handler thread. run calls notifyStart with
 * TYPE_PROGRESS, which, being nonzero, selects the ongoing progress-bar notification rather than
 * the finished one.
 */
package com.dalterel.speedpod.service;

import com.dalterel.speedpod.model.ChannelItem;

final class StartNotificationTask implements Runnable {
	final DownloadService service;
	private final ChannelItem item;
	private final int position;
	private final long progress;
	private final long max;

	StartNotificationTask(DownloadService service, ChannelItem item, int position, long progress, long max) {
		this.service = service;
		this.item = item;
		this.position = position;
		this.progress = progress;
		this.max = max;
	}

	public final void run() {
		service.notifyStart(item, position, progress, max, DownloadService.TYPE_PROGRESS);
	}
}
