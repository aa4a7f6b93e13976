/*
 * Tests feed loading through a channel's handler against the local HTTP server. Each test first
 * saves a channel row whose guid and link are the feed URL, then calls loadItems and reads the
 * stored channel and item rows back through ChannelDao and ChannelItemDao. One test serves its own
 * two-item feed from a JDK HttpServer on a free port. The last test loads a second time with
 * false, on a channel re-read from the database after two of its items were deleted.
 */
package com.dalterel.speedpod.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalterel.speedpod.database.ChannelDao;
import com.dalterel.speedpod.database.ChannelItemDao;
import com.dalterel.speedpod.model.Channel;
import com.dalterel.speedpod.model.ChannelItem;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rss.parser.model.Enclosure;
import stubs.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelLoaderTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() {
		// Runs before every test so that the feeds, images and media under LocalServer.BASE_URL
		// can be fetched.
		LocalServer.ensureStarted();
	}

	/**
	 * Stores a channel for a feed under /feeds/ on the local server, with the same URL as guid and
	 * link, and false as the last argument of saveChannel; the returned object is the one that was
	 * saved, not a reloaded row.
	 */
	private Channel saved(String feed) {
		Channel ch = new Channel();
		ch.setGuid(LocalServer.BASE_URL + "/feeds/" + feed);
		ch.setLink(LocalServer.BASE_URL + "/feeds/" + feed);
		ChannelDao.saveChannel(ctx, ch, false);
		return ch;
	}

	/**
	 * Looks an item up by its guid within this channel and takes the first row; get(0) throws when
	 * nothing was stored, which fails the test.
	 */
	private ChannelItem stored(Channel ch, String guid) {
		return (ChannelItem) ChannelItemDao.getItemsByGuid(ctx, guid, ch.getGuid()).get(0);
	}

	@Test
	public void fetchesTheFeedAndSavesNewItemsWithTheirFields() throws Exception {
		Channel ch = saved("english.xml");
		// true on a freshly saved channel, the same call AppStart makes to list a feed's episodes.
		List items = ch.createHandler().loadItems(ctx, ch, true);

		assertEquals(5, items.size());
		// Equal to the returned count, so every returned item was also written to the database.
		assertEquals(5, ChannelItemDao.getItemsByChannel(ctx, ch.getGuid()).size());
		// Loading also writes feed-level data back to the channel row: the reloaded row now has
		// the feed's image and subtitle, which the saved channel never had.
		Channel back = (Channel) ChannelDao.getChannelByGuid(ctx, ch.getGuid()).get(0);
		assertEquals(LocalServer.BASE_URL + "/images/english.png", back.getImageLink());
		assertEquals("Short everyday English lessons.", back.getSubtitle());

		ChannelItem item = stored(ch, "english-daily-4");
		assertEquals("Lesson 4: Ordering food", item.getTitle());
		assertEquals(LocalServer.BASE_URL + "/lessons/4", item.getLink());
		// The date is parsed with an explicit +0000 zone and the US locale, so the expected
		// milliseconds do not depend on the JVM's default zone or language.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm Z", Locale.US).parse("2014-01-03 09:00 +0000").getTime(),
				item.getPubTime());
		assertEquals("Words for the restaurant.", item.getDescription());
		assertEquals(LocalServer.BASE_URL + "/images/episode.png", item.getCover());
		assertEquals("anna@example.com (Anna Lee)", item.getAuthor());
		// An item with an enclosure starts at status 0; compare the status 2 given to an item
		// without media in the next test.
		assertEquals(0, item.getStatus());
		Enclosure media = (Enclosure) item.getMediaList().get(0);
		assertEquals(LocalServer.BASE_URL + "/media/english-04.mp3", media.getUrl());
		assertEquals("audio/mpeg", media.getType());
		assertEquals(12537L, media.getLength());
	}

	@Test
	public void rewritesAudioTypesAndMarksItemsWithoutMedia() {
		Channel ch = saved("science.xml");
		// The return value is ignored; only the stored rows are checked.
		ch.createHandler().loadItems(ctx, ch, true);

		// Both episodes are stored with audio/mpeg as their enclosure type, whatever type the feed
		// gives them.
		assertEquals("audio/mpeg", ((Enclosure) stored(ch, "science-weekly-2").getMediaList().get(0)).getType());
		assertEquals("audio/mpeg", ((Enclosure) stored(ch, "science-weekly-1").getMediaList().get(0)).getType());
		// The episode with no enclosure is stored with status 2.
		assertEquals(2, stored(ch, "science-weekly-notes").getStatus());
	}

	@Test
	public void anEnclosureWithoutATypeKeepsTheFeedsOtherItems() throws Exception {
		byte[] rss = ("<rss version=\"2.0\"><channel><title>T</title>"
				+ "<item><title>A</title><guid>a</guid><enclosure url=\"http://127.0.0.1/a.mp3\" length=\"1\"/></item>"
				+ "<item><title>B</title><guid>b</guid><enclosure url=\"http://127.0.0.1/b.mp3\" length=\"1\" type=\"audio/mpeg\"/></item>"
				+ "</channel></rss>").getBytes(StandardCharsets.UTF_8);
		// Port 0 lets the system pick a free port, which is read back through
		// getAddress().getPort(); the handler answers every path with these same bytes and their
		// exact length.
		HttpServer host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		host.createContext("/", ex -> { ex.sendResponseHeaders(200, rss.length); ex.getResponseBody().write(rss); ex.close(); });
		host.start();
		try {
			Channel ch = new Channel();
			ch.setGuid("http://127.0.0.1:" + host.getAddress().getPort() + "/typeless.xml");
			ch.setLink(ch.getGuid());
			ChannelDao.saveChannel(ctx, ch, false);
			// Both items come back, so an enclosure without a type does not stop the rest of the
			// feed from being stored.
			assertEquals(2, ch.createHandler().loadItems(ctx, ch, true).size());
			assertEquals("audio/mpeg", ((Enclosure) stored(ch, "b").getMediaList().get(0)).getType());
		} finally {
			// Inside finally, so the server stops even when an assertion fails.
			host.stop(0);
		}
	}

	@Test
	public void updateStopsAfterMoreThanTwoKnownItems() {
		Channel ch = saved("english.xml");
		ch.createHandler().loadItems(ctx, ch, true);
		ChannelItemDao.deleteItem(ctx, stored(ch, "english-daily-5"), ch.getGuid());
		ChannelItemDao.deleteItem(ctx, stored(ch, "english-daily-1"), ch.getGuid());

		// a refresh, as the list does it: the channel comes from the database, items exist
		Channel again = (Channel) ChannelDao.getChannelByGuid(ctx, ch.getGuid()).get(0);
		// false, as a refresh from the list passes; the result holds only the items added by this
		// pass. Of the two deleted episodes, 5 is stored again and 1 is not, which matches the
		// rule in the test's name if the feed lists episode 5 first and 1 last: 4, 3 and 2 are
		// known, and the third known item ends the pass before episode 1 is reached.
		List added = again.createHandler().loadItems(ctx, again, false);

		assertEquals(1, added.size());
		assertEquals("english-daily-5", ((ChannelItem) added.get(0)).getGuid());
		assertTrue(ChannelItemDao.getItemsByGuid(ctx, "english-daily-1", ch.getGuid()).isEmpty());
	}
}
