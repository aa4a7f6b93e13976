/*
 * Puts a Channel and a ChannelItem into an Intent, writes the Intent to a Parcel, reads a new
 * Intent back from it as happens between processes, and checks which fields arrive.
 */
package com.dalterel.speedpod.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rss.parser.model.Enclosure;

@RunWith(RobolectricTestRunner.class)
public class ChannelParcelTest {

	@Test
	public void channelAndItemTravelThroughAnIntent() {
		Channel ch = new Channel();
		ch.setGuid("g1");
		ch.setTitle("English Daily");
		ch.setLink("http://127.0.0.1:8089/feeds/english.xml");
		ch.setImageLink("http://127.0.0.1:8089/images/english.png");
		ch.setLoader("English");
		ch.setPosition(3);
		ch.setRate(0);
		ch.setPubTime(99L);
		ch.setDescription("not parcelled");
		ChannelItem item = new ChannelItem();
		item.setGuid("i1");
		item.setChannelGuid("g1");
		item.setTitle("Lesson 1");
		item.setPublishedTime(1234L);
		item.setImageLink("http://127.0.0.1:8089/images/episode.png");
		item.setStatus(2);
		// Two media entries joined by ">>", each in the form url,length,type.
		item.parseMedias("http://127.0.0.1:8089/media/a.mp3,10,audio/mpeg>>http://127.0.0.1:8089/media/b.mp4,20,video/mp4");

		Intent intent = new Intent();
		intent.putExtra("com.dalterel.speedpod.Channel", ch);
		intent.putExtra("com.dalterel.speedpod.ChannelItem", item);
		Parcel p = Parcel.obtain();
		intent.writeToParcel(p, 0);
		// Rewinds to the start before reading; without it the read would begin at the end of what
		// was written.
		p.setDataPosition(0);
		Intent received = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		// Lets the extras bundle create the app's own Parcelable classes when they are read.
		received.setExtrasClassLoader(Channel.class.getClassLoader());

		Channel c = received.getParcelableExtra("com.dalterel.speedpod.Channel");
		assertEquals("g1", c.getGuid());
		assertEquals("English Daily", c.getTitle());
		assertEquals("http://127.0.0.1:8089/feeds/english.xml", c.getLink());
		assertEquals("http://127.0.0.1:8089/images/english.png", c.getImageLink());
		assertEquals("English", c.getCategory());
		assertEquals(3, c.getPosition());
		// The value set through setRate arrives as getDownloadSetting.
		assertEquals(0, c.getDownloadSetting());
		assertEquals(99L, c.getPubTime());
		// The description is not written to the parcel and arrives as null.
		assertNull(c.getDescription());

		ChannelItem i = received.getParcelableExtra("com.dalterel.speedpod.ChannelItem");
		assertEquals("i1", i.getGuid());
		assertEquals("g1", i.getChannelGuid());
		assertEquals("Lesson 1", i.getTitle());
		assertEquals(1234L, i.getPublishedTime());
		assertEquals("http://127.0.0.1:8089/images/episode.png", i.getImageLink());
		assertEquals(2, i.getStatus());
		// The id was never set, and both objects report the same value.
		assertEquals(item.getId(), i.getId());
		assertEquals(2, i.getMediaList().size());
		Enclosure second = (Enclosure) i.getMediaList().get(1);
		assertEquals("http://127.0.0.1:8089/media/b.mp4", second.getUrl());
		assertEquals(20L, second.getLength());
		assertEquals("video/mp4", second.getType());
	}
}
