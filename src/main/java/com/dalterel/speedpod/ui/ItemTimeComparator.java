/*
 * Orders item entries newest first by the publication time of the ChannelItem stored under
 * "ChannelItem" in each HashMap.
 */
package com.dalterel.speedpod.ui;

import com.dalterel.speedpod.model.ChannelItem;

import java.util.Comparator;
import java.util.HashMap;

final class ItemTimeComparator implements Comparator {
	final LoadItemsTask task;

	ItemTimeComparator(LoadItemsTask loadTask) {
		task = loadTask;
	}

	public final int compare(Object first, Object second) {
		HashMap firstEntry = (HashMap) first;
		HashMap secondEntry = (HashMap) second;
		ChannelItem firstItem = (ChannelItem) firstEntry.get(
				"ChannelItem");
		ChannelItem secondItem = (ChannelItem) secondEntry.get(
				"ChannelItem");
		// Example: a first pubTime of 100 and a second of 200 give 100, which returns 1, so the
		// first entry sorts after the newer one. Only the sign is returned, never the long
		// difference itself.
		long timeDiff = secondItem.getPubTime() - firstItem.getPubTime();
		if (timeDiff == 0L)
			return 0;
		else
			return timeDiff <= 0L ? -1 : 1;
	}
}
