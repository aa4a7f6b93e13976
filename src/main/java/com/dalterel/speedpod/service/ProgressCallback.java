package com.dalterel.speedpod.service;

import com.dalterel.speedpod.callback.ItemProgressListener;
import com.dalterel.speedpod.model.ChannelItem;

final class ProgressCallback implements ItemProgressListener {
	final DownloadWorker worker;
	
	ProgressCallback(DownloadWorker worker) {
		this.worker = worker;
	}

	@Override
	public final void onItemStateChanged(ChannelItem item, int state) {
		worker.service.finishProgress(item, state);
	}

	@Override
	public final void onItemProgress(ChannelItem item, int state, long current, long total) {
		worker.service.updateProgress(item, state, current, total);
	}

	@Override
	public final void onItemFinished(ChannelItem item, int state, long current, long total) {
		worker.service.broadcastProgress(item, state, current, total);
	}
}
