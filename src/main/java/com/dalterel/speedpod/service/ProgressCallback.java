/*
 * Forwards a download strategy's item events to the DownloadService its worker belongs to: state
 * changes go to finishProgress, progress ticks to updateProgress and finish events to
 * broadcastProgress. It holds no state beyond the worker reference.
 */
package com.dalterel.speedpod.service;

import com.dalterel.speedpod.callback.ItemProgressListener;
import com.dalterel.speedpod.model.ChannelItem;

final class ProgressCallback implements ItemProgressListener {
	final DownloadWorker worker;
	
	ProgressCallback(DownloadWorker worker) {
		this.worker = worker;
	}

	@Override
	public final void onItemStateChanged(ChannelItem item, int position) {
		worker.service.finishProgress(item, position);
	}

	@Override
	public final void onItemProgress(ChannelItem item, int position, long current, long total) {
		worker.service.updateProgress(item, position, current, total);
	}

	@Override
	public final void onItemFinished(ChannelItem item, int position, long current, long total) {
		worker.service.broadcastProgress(item, position, current, total);
	}
}
