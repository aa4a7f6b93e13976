package com.dalterel.speedpod.callback;

import com.dalterel.speedpod.model.ChannelItem;

/**
 * Callbacks reporting per-item state changes, completion and byte-level progress.
 */
public interface ItemProgressListener {

	public void onItemStateChanged(ChannelItem item, int status);

	public void onItemFinished(ChannelItem item, int itemStatus, long position, long total);

	public void onItemProgress(ChannelItem item, int status, long position, long total);
	
}
