/*
 * Reads the catalogue asset through ChannelsLoader and checks its version, the order and fields of
 * its three channels, and how a channel marked as moved is stored.
 */
package com.dalterel.speedpod.callback;

import static org.junit.Assert.assertEquals;

import com.dalterel.speedpod.model.Channel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelsLoaderTest {

	@Test
	public void readsTheCatalogueAssetGroupedByMainCategory() {
		ChannelsLoader loader = new ChannelsLoader(RuntimeEnvironment.getApplication());
		List channels = loader.loadChannels();

		assertEquals("7", loader.getVersion());
		assertEquals(3, channels.size());
		Channel english = (Channel) channels.get(0);
		assertEquals("English Daily", english.getTitle());
		// The catalogue's category comes back through getCategory, the same getter that returns
		// the value of setLoader in ChannelDaoTest.
		assertEquals("English", english.getCategory());
		assertEquals("http://127.0.0.1:8089/feeds/english.xml", english.getGuid());
		assertEquals("http://127.0.0.1:8089/images/english.png", english.getImageLink());
		assertEquals("Science", ((Channel) channels.get(2)).getCategory());

		// a channel marked moved in this version keeps its encoded link as guid and takes the new link
		Channel moved = (Channel) channels.get(1);
		assertEquals("English", moved.getCategory());
		assertEquals("http%3A%2F%2F127.0.0.1%3A8089%2Ffeeds%2Fenglish-old.xml", moved.getGuid());
		assertEquals("http://127.0.0.1:8089/feeds/english.xml", moved.getLink());
	}
}
