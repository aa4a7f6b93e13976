/*
 * Receives updates for an item at a list position: state changes, plus progress and completion
 * given as current and total.
 */
package com.dalterel.speedpod.callback;

import com.dalterel.speedpod.model.ChannelItem;

public interface ItemProgressListener {

	public void onItemStateChanged(ChannelItem item, int position);

	public void onItemFinished(ChannelItem item, int position, long current, long total);

	public void onItemProgress(ChannelItem item, int position, long current, long total);
	
}
