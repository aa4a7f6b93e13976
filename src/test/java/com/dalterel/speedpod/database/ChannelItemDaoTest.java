/*
 * Exercises ChannelItemDao on one set of items in a single test. It covers duplicate detection on
 * save, lookups by exact channel, by channel prefix and by guid within a channel, and the media
 * string read back as Enclosures. It then runs the three ways of writing a known row, of which
 * only updateItemState and updateItem change it, and finishes with a delete. Results are compared
 * as sorted title lists.
 */
package com.dalterel.speedpod.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalterel.speedpod.model.ChannelItem;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rss.parser.model.Enclosure;

@RunWith(RobolectricTestRunner.class)
public class ChannelItemDaoTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * The item's own channel guid is set apart from the channel argument of saveItem, so the two
	 * can differ, as for item i4 below.
	 */
	private static ChannelItem item(String guid, String channelGuid, String title) {
		ChannelItem item = new ChannelItem();
		item.setGuid(guid);
		item.setChannelGuid(channelGuid);
		item.setTitle(title);
		return item;
	}

	/**
	 * Sorted, so the comparisons do not depend on the order the queries return rows in.
	 */
	private static List<String> titles(List items) {
		List<String> titles = new java.util.ArrayList<String>();
		for (Object o : items) {
			titles.add(((ChannelItem) o).getTitle());
		}
		java.util.Collections.sort(titles);
		return titles;
	}

	@Test
	public void savesUpdatesAndDeletesItemsInTheirChannelsTable() {
		ChannelItem first = item("i1", "chA", "First");
		first.setPublishedTime(1000L);
		first.setDescription("about");
		first.setAuthor("Anna");
		first.setImageLink("http://127.0.0.1:8089/images/episode.png");
		// One media entry in the form url,length,type; ChannelParcelTest joins several entries
		// with ">>".
		first.parseMedias("http://127.0.0.1:8089/media/english-01.mp3,12537,audio/mpeg");
		assertTrue(ChannelItemDao.saveItem(ctx, first, "chA", false));
		// Saving the same guid in the same channel again returns false.
		assertFalse(ChannelItemDao.saveItem(ctx, first, "chA", false));
		ChannelItemDao.saveItem(ctx, item("i2", "chA", "Second"), "chA", false);
		ChannelItemDao.saveItem(ctx, item("i3", "chB", "Other"), "chB", false);
		// This item carries channel guid chA-more but is saved with chA: the exact query for chA
		// leaves it out, while the prefix query for chA takes it in because "chA-more" starts with
		// "chA".
		ChannelItemDao.saveItem(ctx, item("i4", "chA-more", "Prefixed"), "chA", false);

		assertEquals(List.of("First", "Second"), titles(ChannelItemDao.getItemsByChannel(ctx, "chA")));
		assertEquals(List.of("Other"), titles(ChannelItemDao.getItemsByChannel(ctx, "chB")));
		assertEquals(List.of("First", "Prefixed", "Second"), titles(ChannelItemDao.getItemsByChannelPrefix(ctx, "chA")));
		// Guid lookups are scoped by channel: i1 exists only under chA.
		assertTrue(ChannelItemDao.getItemsByGuid(ctx, "i1", "chB").isEmpty());

		ChannelItem back = (ChannelItem) ChannelItemDao.getItemsByGuid(ctx, "i1", "chA").get(0);
		assertEquals(1000L, back.getPubTime());
		assertEquals("about", back.getDescription());
		assertEquals("Anna", back.getAuthor());
		// The value given to setImageLink is read back through getCover.
		assertEquals("http://127.0.0.1:8089/images/episode.png", back.getCover());
		Enclosure media = (Enclosure) back.getMediaList().get(0);
		assertEquals("http://127.0.0.1:8089/media/english-01.mp3", media.getUrl());
		assertEquals(12537L, media.getLength());
		assertEquals("audio/mpeg", media.getType());

		// saveItem without update leaves a known row alone; updateItem and updateItemState write it
		back.setStatus(1);
		ChannelItemDao.saveItem(ctx, back, "chA", false);
		// Status 1 was not written: saveItem with false leaves the existing row at 0.
		assertEquals(0, ((ChannelItem) ChannelItemDao.getItemsByGuid(ctx, "i1", "chA").get(0)).getStatus());
		ChannelItemDao.updateItemState(ctx, back, back.getChannelGuid(), true);
		assertEquals(1, ((ChannelItem) ChannelItemDao.getItemsByGuid(ctx, "i1", "chA").get(0)).getStatus());
		back.setStatus(3);
		ChannelItemDao.updateItem(ctx, back, "chA");
		assertEquals(3, ((ChannelItem) ChannelItemDao.getItemsByGuid(ctx, "i1", "chA").get(0)).getStatus());

		ChannelItemDao.deleteItem(ctx, back, "chA");
		assertEquals(List.of("Second"), titles(ChannelItemDao.getItemsByChannel(ctx, "chA")));
		// getLastUpdate takes only the channel guid and reports a positive value after these
		// writes.
		assertTrue(ChannelItemDao.getLastUpdate("chA") > 0);
	}
}
