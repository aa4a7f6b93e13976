/*
 * Fetches a channel's feed, turns its entries into ChannelItems, saves them through ChannelItemDao
 * and returns only the items whose save succeeded. First it updates the channel's subtitle,
 * last-modified time and image link and stores the channel; unless create is set, it stops early
 * when the feed is not newer than the last check. Entries that are not al instances are skipped.
 * Media enclosures are copied in with normalised types, and each item takes its guid from the
 * first source that yields one.
 */
package com.dalterel.speedpod.callback;

import a.c.a.ae;
import a.c.a.ah;
import a.c.a.ak;
import a.c.a.al;
import a.c.a.am;
import rss.parser.model.Enclosure;

import android.content.Context;
import android.net.Uri;

import com.dalterel.speedpod.callback.impl.NoOpChannelHook;
import com.dalterel.speedpod.database.ChannelDao;
import com.dalterel.speedpod.database.ChannelItemDao;
import com.dalterel.speedpod.model.Channel;
import com.dalterel.speedpod.model.ChannelItem;
import com.dalterel.speedpod.util.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ChannelLoader implements ChannelItemLoader {
	@Override
	public final List loadItems(Context context, Channel channel, boolean create) {
		List items = new ArrayList();
		ah reader = new ah();
		String url = channel.getLink();
		try {
			ak feed = (ak) reader.a(url);
			channel.setSubtitle(feed.b());
			if (feed.d() != null) {
				// With create false, a feed whose date is not later than the stored lastModified
				// ends the load before the channel is updated and returns an empty list; a feed
				// with no date is always processed.
				if (create || channel.getLastModified() < feed.d().getTime()) {
					channel.setLastModified(feed.d().getTime());
				} else {
					return items;
				}
			}
			if (feed.f() != null) {
				channel.setImageLink(feed.f());
			}
			ChannelDao.updateChannel(context, channel);

			// Counts failed saves during an update, for the stop rule further down.
			int failCount = 0;

			for (Object object : feed.e()) {
				ae item = (ae) object;
				ChannelItem newItem = new ChannelItem();
				newItem.setTitle(item.a());
				newItem.setChannelGuid(channel.getGuid());
				if (item.c() != null) {
					newItem.setLink(Uri.decode(item.c().toString()));
				}
				newItem.setDescription(item.b());
				newItem.setContent(item.e());
				if (item.d() != null) {
					newItem.setPublishedTime(item.d().getTime());
				}
				// Only al entries reach the save below; other entries are built and then dropped.
				if (item instanceof al) {
					al extendedItem = (al) item;
					newItem.setAuthor(extendedItem.g());
					newItem.setImageLink(extendedItem.h());

					boolean include = false;
					if (extendedItem.i() != null) {
						for (am enclosure : (List<am>) extendedItem.i()) {
							// Both type strings are rewritten to audio/mpeg on the parser's
							// enclosure before it is copied, so the item sees one MIME type for
							// them.
							if ("application/octet-stream".equals(enclosure.c())) {
								enclosure.b("audio/mpeg");
							} else if ("audio/mp3".equals(enclosure.c())) {
								enclosure.b("audio/mpeg");
							}
							newItem.addMedia(toEnclosure(enclosure));
							include = true;
						}
					}
					// An entry with no enclosures gets status 2 straight away.
					if (!include) {
						newItem.setStatus(2);
					}

					// GUIDを決定
					if (extendedItem.f() != null && extendedItem.f().length() > 0) {
						newItem.setGuid(extendedItem.f());
					} else {
						// Falls back to the URL of the first enclosure that
						// FileUtils.isMediaMimeType accepts.
						if (newItem.getMediaList() != null && newItem.getMediaList().size() > 0) {
							for (Enclosure enclosure : (List<Enclosure>) newItem.getMediaList()) {
								if (FileUtils.isMediaMimeType(enclosure)) {
									newItem.setGuid(enclosure.getUrl());
									break;
								}
							}
						}
						// No media enclosure gave a guid either: the publish time or the title does.
						if (newItem.getGuid() == null) {
							// For example, a published time of 1700 gives the guid "1700"; with no
							// time, the title is encoded with 50 as the second argument.
							if (newItem.getPublishedTime() > 0) {
								newItem.setGuid(String.valueOf(newItem.getPublishedTime()));
							} else {
								newItem.setGuid(FileUtils.encodeFileName(newItem.getTitle(), 50));
							}
						}
					}

					// Hook
					if (channelHookMap.containsKey(channel.getGuid())) {
						Class clazz = (Class) channelHookMap.get(channel.getGuid());
						try {
							Object obj = clazz.newInstance();
							boolean isHook = obj instanceof ChannelHook;
						} catch (InstantiationException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					}
					
					// 保存
					if (ChannelItemDao.saveItem(context, newItem, newItem.getChannelGuid(), create)) {
						// Only items whose save returned true are handed back to the caller.
						items.add(newItem);
					} else {
						// update時は失敗が2件を超えた場合終了
						if (!create) {
							failCount++;
							// For example, during an update the third failed save stops the loop,
							// and the items saved before it are still returned.
							if (failCount > 2) {
								break;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception prints the feed URL and the stack trace; the items saved so far are
			// still returned.
			System.out.println("" + url);
			e.printStackTrace();
		}
		
		return items;
	}
	
	// The item keeps the parser's enclosure as the one Enclosure class every media list holds.
	private static Enclosure toEnclosure(am enclosure) {
		Enclosure media = new Enclosure();
		media.setUrl(enclosure.a());
		media.setType(enclosure.c());
		media.setLength(enclosure.d());
		return media;
	}

	/**
	 * Keyed by channel guid; each value names a class that is instantiated for every al entry of
	 * that channel.
	 */
	private static Map channelHookMap = null;
	
	static {
		channelHookMap = new HashMap();
		channelHookMap.put("http://promptbox.net/eigo/rss2.xml", NoOpChannelHook.class);
	}
}
