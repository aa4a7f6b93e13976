/*
 * Stores channel items in SQLite, with one table for each channel, named from the channel guid
 * passed in. Each query or write method is static and synchronized on the class. It opens a fresh
 * helper, which makes sure the channel's table exists, runs one query or write, then closes the
 * database. saveItem reads the row through getItemsByGuid to choose between insert and update,
 * then stamps the channel in an in-memory map that getLastUpdate reads. toContentValues and
 * fromCursor are the two halves of the row mapping.
 */
package com.dalterel.speedpod.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalterel.speedpod.model.ChannelItem;
import com.dalterel.speedpod.model.ChannelItemKeys;
import com.dalterel.speedpod.util.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ChannelItemDao {

	/**
	 * Returned by getInstance; the methods themselves are static and keep no per-instance state.
	 */
	private static final ChannelItemDao instance = new ChannelItemDao();

	/**
	 * Maps a channel guid to the time of its last saveItem call. It is used under the class lock,
	 * and no bound is placed on its size.
	 */
	private static Map lastUpdateTimes = new HashMap();

	private ChannelItemDao() {
	}
	
	/**
	 * Gives the System.currentTimeMillis value stamped by the latest saveItem for this guid, or 0
	 * when saveItem has not run for it since the class was loaded.
	 */
	public synchronized static long getLastUpdate(String channelGuid) {
		if (lastUpdateTimes.containsKey(channelGuid)) {
			return (Long) lastUpdateTimes.get(channelGuid);
		}
		return 0;
	}
	
	/**
	 * Column names do not follow field names (desc holds pubDate, author holds subtitle, duration
	 * holds loader), and fromCursor reads the same pairing back, so a change here needs the
	 * matching change there.
	 */
	private static ContentValues toContentValues(ChannelItem channelItem) {

		ContentValues values = new ContentValues();
		values.put("guid", channelItem.getGuid());
		values.put("chguid", channelItem.getChannelGuid());
		values.put("title", channelItem.getTitle());
		values.put("desc", channelItem.getPubDate());
		values.put("link", channelItem.getLink());
		// Stored as decimal text, e.g. 1500 becomes "1500", and parsed back into a long by
		// fromCursor.
		values.put("pubDate", String.valueOf(channelItem.getPubTime()));
		values.put("language", channelItem.getLanguage());
		values.put("author", channelItem.getSubtitle());
		values.put("summary", channelItem.getKeywords());
		values.put("subtitle", channelItem.getMainCategory());
		values.put("keywords", channelItem.getSubCategory());
		values.put("duration", channelItem.getLoader());
		values.put("imageLink", channelItem.getCover());
		// medias is left out when the list is null or serializes to an empty string; an update
		// then keeps the stored value, and an insert leaves the column NULL.
		if (channelItem.getMediaList() != null) {
			String mediaStr = channelItem.serializeMedias();
			if (mediaStr.length() > 0) {
				values.put("medias", mediaStr);
			}
		}
		values.put("status", channelItem.getStatus());
		values.put("rate", channelItem.getPosition());

		return values;

	}

	public static ChannelItemDao getInstance() {
		return instance;
	}

	/**
	 * The monitor the synchronized static methods hold, so a caller can change an item and store
	 * it in one step.
	 */
	public static Object getLock() {
		return ChannelItemDao.class;
	}

	/**
	 * Stores the item's state (the whole row) in the channel's table: saveItem under the name the
	 * list uses.
	 */
	public synchronized static boolean updateItemState(final Context context,
			final ChannelItem channelItem, final String channelGuid, final boolean update) {
		return saveItem(context, channelItem, channelGuid, update);
	}

	/**
	 * Columns are looked up by name, so each name used here must be among
	 * ChannelItemKeys.getColumns() for the cursor to carry it.
	 */
	private static ChannelItem fromCursor(Cursor cursor) {

		var guid = cursor.getString(cursor.getColumnIndex("guid"));
		var chguid = cursor.getString(cursor.getColumnIndex("chguid"));
		var title = cursor.getString(cursor.getColumnIndex("title"));
		var pubDate = cursor.getString(cursor.getColumnIndex("desc"));
		var link = cursor.getString(cursor.getColumnIndex("link"));
		var pubTimeText = cursor.getString(cursor.getColumnIndex("pubDate"));
		var language = cursor.getString(cursor.getColumnIndex("language"));
		var subtitle = cursor.getString(cursor.getColumnIndex("author"));
		var keywords = cursor.getString(cursor.getColumnIndex("summary"));
		var mainCategory = cursor.getString(cursor.getColumnIndex("subtitle"));
		var subCategory = cursor.getString(cursor.getColumnIndex("keywords"));
		var duration = cursor.getString(cursor.getColumnIndex("duration"));
		var imageLink = cursor.getString(cursor.getColumnIndex("imageLink"));
		var medias = cursor.getString(cursor.getColumnIndex("medias"));
		var status = cursor.getInt(cursor.getColumnIndex("status"));
		var position = cursor.getInt(cursor.getColumnIndex("rate"));

		// A null or non-numeric pubDate text makes parseLong throw, and pubTime stays 0.
		long pubTime = 0;
		try {
			pubTime = Long.parseLong(pubTimeText);
		} catch (Exception ex) {
		}

		var channelItem = new ChannelItem();
		channelItem.setGuid(guid);
		channelItem.setChannelGuid(chguid);
		channelItem.setTitle(title);
		channelItem.setPubDate(pubDate);
		channelItem.setLink(link);
		channelItem.setPubTime(pubTime);
		channelItem.setLanguage(language);
		channelItem.setSubtitle(subtitle);
		channelItem.setKeywords(keywords);
		channelItem.setMainCategory(mainCategory);
		channelItem.setSubCategory(subCategory);
		channelItem.setLoader(duration);
		channelItem.setCover(imageLink);
		// A NULL medias column skips parsing, leaving whatever media list a new ChannelItem starts
		// with.
		if (medias != null) {
			channelItem.parseMedias(medias);
		}
		channelItem.setStatus(status);
		channelItem.setPosition(position);
		return channelItem;

	}


	/**
	 * Matches rows of this channel's table whose chguid begins with channelGuid; a % or _ inside
	 * the guid also acts as a LIKE wildcard.
	 */
	public synchronized static List getItemsByChannelPrefix(Context context, String channelGuid) {
		List result = new ArrayList();
		// A null guid returns an empty list without opening the database.
		if (channelGuid != null) {
			// Opening runs CREATE TABLE IF NOT EXISTS, so a channel never written to yields an
			// empty list rather than a missing-table error.
			var database = new SpeedpodDatabaseHelper(context).openReadableItems(
					FileUtils.encodeFileName(channelGuid, 
					60));
			try {
				var cursor = database.query(tableName(channelGuid), 
						ChannelItemKeys.getColumns(), "chguid LIKE ?",
						new String[] { channelGuid + "%" }, null, null, null);
				try {
					while (cursor.moveToNext()) {
						result.add(fromCursor(cursor));
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			} finally {
				database.close();
			}
		}
		return result;
	}

	public synchronized static List getItemsByGuid(Context context, 
			String itemGuid, String channelGuid) {
		List result = new ArrayList();
		if (channelGuid != null) {
			var database = new SpeedpodDatabaseHelper(context)
					.openReadableItems(
					FileUtils.encodeFileName(channelGuid, 
					60));
			try {
				// guid is the table's primary key, so the list holds at most one item.
				var cursor = database.query(tableName(channelGuid), 
						ChannelItemKeys.getColumns(), "guid = ?", new String[] { itemGuid }, null,
						null, null);
				try {
					while (cursor.moveToNext()) {
						result.add(fromCursor(cursor));
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			} finally {
				database.close();
			}
		}
		return result;
	}

	/**
	 * Rewrites the row whose guid matches; when none matches, nothing changes.
	 */
	public synchronized static void updateItem(final Context context, 
			final ChannelItem channelItem, final String channelGuid) {
		var database = new SpeedpodDatabaseHelper(context).openWritableItems(
				FileUtils.encodeFileName(channelGuid, 
				60));
		try {
			var values = toContentValues(channelItem);
			database.update(tableName(channelGuid), values, "guid = ?", 
					new String[] { channelItem.getGuid() });
		} finally {
			database.close();
		}
	}

	/**
	 * Inserts when the item has no guid or no stored row has it, and returns true only then. An
	 * existing row is overwritten only when update is set; for example, an existing guid with
	 * update false returns false and writes nothing.
	 */
	public synchronized static boolean saveItem(
			final Context context, 
			final ChannelItem channelItem, 
			final String channelGuid,
			final boolean update) {
		
		boolean change = false;
		var result = false;

		if (channelItem.getGuid() != null) {
			// The lookup reads the table of the item's own channel guid, while insert and update
			// write to the table of the channelGuid argument; a null item channel guid gives an
			// empty list and so an insert.
			var list = getItemsByGuid(context, channelItem.getGuid(), 
					channelItem.getChannelGuid());
			if (list == null || list.size() == 0) {
				change = true;
			}
		} else {
			change = true;
		}
		if (change) {
			insertItem(context, channelItem, channelGuid);
			result = true;
		} else {
			if (update) {
				updateItem(context, channelItem, channelGuid);
			}
		}
		// The channel is stamped on every call, including calls that wrote nothing.
		if (lastUpdateTimes.containsKey(channelGuid)) {
			lastUpdateTimes.remove(channelGuid);
		}
		lastUpdateTimes.put(channelGuid, System.currentTimeMillis());
		return result;
	}

	/**
	 * Yields ci_ plus the encoded guid, the same string createItemTable builds from the name the
	 * open calls pass, so queries reach the table the helper created.
	 */
	private static String tableName(String channelGuid) {
		return "ci".concat("_").concat(
				FileUtils.encodeFileName(channelGuid, 
				60));
	}

	/**
	 * Exact match on chguid, unlike getItemsByChannelPrefix, so rows in this table with a
	 * different chguid are skipped.
	 */
	public synchronized static List getItemsByChannel(Context context, 
			String channelGuid) {
		
		List result = new ArrayList();
		
		if (channelGuid != null) {

			var database = new SpeedpodDatabaseHelper(context)
					.openReadableItems(FileUtils.encodeFileName(
					channelGuid, 60));

			try {
				var cursor = database.query(tableName(channelGuid), 
						ChannelItemKeys.getColumns(),
						"chguid = ?", new String[] { channelGuid }, null, null, null);
				try {
					while (cursor.moveToNext()) {
						result.add(fromCursor(cursor));
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}

			} finally {
				database.close();
			}

		}

		return result;
		
	}

	/**
	 * Only saveItem calls this, after finding no stored row with the item's guid.
	 */
	private synchronized static void insertItem(final Context context, 
			final ChannelItem channelItem, 
			final String channelGuid) {
		
		var database = new SpeedpodDatabaseHelper(context).openWritableItems(
				FileUtils.encodeFileName(channelGuid, 
				60));
		
		try {
			var values = toContentValues(channelItem);
			database.insert(tableName(channelGuid), null, values);
		} finally {
			database.close();
		}
		
	}

	/**
	 * A null guid becomes the text "null" through String.valueOf, so only a row stored with that
	 * text is removed; lastUpdateTimes is not touched.
	 */
	public synchronized static void deleteItem(final Context context, 
			final ChannelItem channelItem, final String channelGuid) {
		
		var database = new SpeedpodDatabaseHelper(context).openWritableItems(
				FileUtils.encodeFileName(channelGuid, 
				60));
		
		try {
			database.delete(tableName(channelGuid), "guid = ?", 
					new String[] { String.valueOf(channelItem.getGuid()) });
		} finally {
			database.close();
		}
		
	}
}
