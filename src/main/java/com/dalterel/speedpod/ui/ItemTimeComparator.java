package com.dalterel.speedpod.ui;

import com.dalterel.speedpod.model.ChannelItem;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Sorts item entries newest first by pub time.
 */
final class ItemTimeComparator implements Comparator {
	final LoadItemsTask task;

	ItemTimeComparator(LoadItemsTask loadTask) {
		task = loadTask;
	}

	public final int compare(Object obj, Object obj1) {
		HashMap context1 = (HashMap) obj;
		HashMap context2 = (HashMap) obj1;
		ChannelItem channelitem = (ChannelItem) context1.get(
				"ChannelItem");
		ChannelItem channelitem1 = (ChannelItem) context2.get(
				"ChannelItem");
		// The sign of the difference is reduced to -1, 0 or 1, so a large long gap does not
		// overflow an int result.
		long l = channelitem1.getPubTime() - channelitem.getPubTime();
		if (l == 0L)
			return 0;
		else
			return l <= 0L ? -1 : 1;
	}
}
