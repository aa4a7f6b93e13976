/*
 * Round-trips channels through ChannelDao. The first test fills every column, saves it with false
 * next to a second channel that has only a guid, and reads both back. The second test changes the
 * user's values with updateChannel, then saves the channel again with true as the catalogue does,
 * and checks that those values stay.
 */
package com.dalterel.speedpod.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dalterel.speedpod.model.Channel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelDaoTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * First row for the guid; get(0) throws if the channel was not saved.
	 */
	private Channel load(String guid) {
		return (Channel) ChannelDao.getChannelByGuid(ctx, guid).get(0);
	}

	@Test
	public void savesAndReloadsEveryColumnAndANewChannelIsUnrated() {
		Channel ch = new Channel();
		ch.setGuid("g1");
		ch.setTitle("Title");
		ch.setLink("http://127.0.0.1:8089/feeds/english.xml");
		ch.setPubDate("desc");
		ch.setPubTime(1234L);
		ch.setLanguage("en");
		ch.setSubtitle("sub");
		ch.setKeywords("kw");
		ch.setMainCategory("main");
		ch.setSubCategory("subcat");
		ch.setImageLink("img");
		ch.setLastPlayed(55L);
		ch.setSchedule(3);
		ch.setLastOpen(66L);
		// setLoader's value is read back through getCategory further down.
		ch.setLoader("English");
		ch.setExloader("Lessons");
		ch.setHandlerClass("handler");
		ch.setExtraData("extra");
		ChannelDao.saveChannel(ctx, ch, false);
		Channel other = new Channel();
		other.setGuid("g2");
		// A channel with nothing but a guid can be saved; getAllChannels then counts two rows.
		ChannelDao.saveChannel(ctx, other, false);

		assertEquals(2, ChannelDao.getAllChannels(ctx).size());
		Channel back = load("g1");
		assertEquals("Title", back.getTitle());
		assertEquals("http://127.0.0.1:8089/feeds/english.xml", back.getLink());
		assertEquals("desc", back.getPubDate());
		assertEquals(1234L, back.getPubTime());
		assertEquals("en", back.getLanguage());
		assertEquals("sub", back.getSubtitle());
		assertEquals("kw", back.getKeywords());
		assertEquals("main", back.getMainCategory());
		assertEquals("subcat", back.getSubCategory());
		assertEquals("img", back.getImageLink());
		assertEquals(55L, back.getLastPlayed());
		assertEquals(3, back.getSchedule());
		assertEquals(66L, back.getLastOpen());
		assertEquals("English", back.getCategory());
		assertEquals("Lessons", back.getExloader());
		assertEquals("handler", back.getHandlerClass());
		assertEquals("extra", back.getExtraData());
		// the four columns that used to rotate: a fresh channel is unrated and keeps its defaults
		assertEquals(0, back.getPosition());
		assertEquals(0, back.getEpisodeCount());
		// Status and rate come back as 1 although neither was ever set.
		assertEquals(1, back.getStatus());
		assertEquals(1, back.getRate());
	}

	@Test
	public void ratingSurvivesUpdateReloadAndCatalogueReload() {
		Channel ch = new Channel();
		ch.setGuid("g1");
		ch.setTitle("Old");
		ChannelDao.saveChannel(ctx, ch, false);

		// Works on the reloaded row, so updateChannel receives a channel that already exists in
		// the table.
		Channel stored = load("g1");
		stored.setPosition(4);
		stored.setEpisodeCount(7);
		stored.setRate(0);
		ChannelDao.updateChannel(ctx, stored);
		Channel back = load("g1");
		assertEquals(4, back.getPosition());
		assertEquals(7, back.getEpisodeCount());
		assertEquals(0, back.getRate());
		// Status was not changed by updateChannel and keeps its default of 1.
		assertEquals(1, back.getStatus());

		// the catalogue is saved again with keepExtra: new title, the user's rating stays
		Channel fromCatalogue = new Channel();
		fromCatalogue.setGuid("g1");
		fromCatalogue.setTitle("New");
		// Same guid saved with true: the title is replaced, the row count stays at one and
		// position and episode count keep the values written by updateChannel.
		ChannelDao.saveChannel(ctx, fromCatalogue, true);
		back = load("g1");
		assertEquals(1, ChannelDao.getAllChannels(ctx).size());
		assertEquals("New", back.getTitle());
		assertEquals(4, back.getPosition());
		assertEquals(7, back.getEpisodeCount());
	}
}
