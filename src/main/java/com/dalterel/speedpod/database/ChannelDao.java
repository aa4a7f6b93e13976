package com.dalterel.speedpod.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalterel.speedpod.model.Channel;
import com.dalterel.speedpod.model.ChannelKeys;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access object class that 
 * reads from and writes to sql lite database
 * 
 * 
 */
public final class ChannelDao {

	/**
	 * Only static methods are used, so this instance is never handed out.
	 */
	private static final ChannelDao instance = new ChannelDao();

	private ChannelDao() {
	}

	/**
	 * Converts the fields of a channel object to 
	 * their corresponding columns in the database
	 * 
	 * @param channel
	 * @return
	 */
	private static ContentValues toContentValues(Channel channel) {

		ContentValues values = new ContentValues();
		values.put("guid", channel.getGuid());							//selectedchannel.setGuid
		values.put("title", channel.getTitle());						//selectedchannel.setTitle
		values.put("desc", channel.getPubDate());						//selectedchannel.setPubDate
		values.put("link", channel.getLink());							//selectedchannel.setLink
		// The publish time is stored as a decimal string in a TEXT column. fromCursor parses it
		// back and uses 0 if it cannot.
		values.put("pubDate", String.valueOf(channel.getPubTime()));	//selectedchannel.setPubTime
		values.put("language", channel.getLanguage());					//selectedchannel.setLanguage
		values.put("author", channel.getSubtitle());					//selectedchannel.setSubtitle
		values.put("summary", channel.getKeywords());					//selectedchannel.setKeywords
		values.put("subtitle", channel.getMainCategory());				//selectedchannel.setMainCategory
		values.put("keywords", channel.getSubCategory());				//selectedchannel.setSubCategory
		values.put("imageLink", channel.getImageLink());				//selectedchannel.setImageLink
		values.put("status", channel.getEpisodeCount());						//selectedchannel.setEpisodeCount
		values.put("rate", channel.getPosition());							//selectedchannel.setPosition
		values.put("lastOpen", channel.getLastPlayed());				//selectedchannel.setLastPlayed
		values.put("getImage", channel.getStatus());					//selectedchannel.setStatus
		values.put("getAudio", channel.getRate());				//selectedchannel.setRate
		values.put("getVideo", channel.getSchedule());					//selectedchannel.setSchedule
		values.put("schedule", channel.getLastOpen());					//selectedchannel.setLastOpen
		values.put("mainCat", channel.getLoader());						//selectedchannel.setLoader
		values.put("subCat", channel.getExloader());					//selectedchannel.setExloader
		values.put("loader", channel.getHandlerClass());				//selectedchannel.setHandlerClass
		values.put("exloader", channel.getExtraData());					//selectedchannel.setExtraData
		
		return values;
		
	}
	
	/**
	 * Retrieves the saved values from the
	 * database and returns a channel search 
	 * results object of retrieved attributes
	 * 
	 * @param cursor
	 * @return
	 */
	private static Channel fromCursor(Cursor cursor) {

		final String guid = cursor.getString(cursor.getColumnIndex("guid"));
		final String title = cursor.getString(cursor.getColumnIndex("title"));
		final String pubDate = cursor.getString(cursor.getColumnIndex("desc"));
		final String link = cursor.getString(cursor.getColumnIndex("link"));
		final String pubTimeText = cursor.getString(cursor.getColumnIndex("pubDate"));
		final String language = cursor.getString(cursor.getColumnIndex("language"));
		final String subtitle = cursor.getString(cursor.getColumnIndex("author"));
		final String keywords = cursor.getString(cursor.getColumnIndex("summary"));
		final String mainCategory = cursor.getString(cursor.getColumnIndex("subtitle"));
		final String subCategory = cursor.getString(cursor.getColumnIndex("keywords"));
		final String imageLink = cursor.getString(cursor.getColumnIndex("imageLink"));
		final int episodeCount = cursor.getInt(cursor.getColumnIndex("status"));
		final int position = cursor.getInt(cursor.getColumnIndex("rate"));
		final long lastPlayed = cursor.getLong(cursor.getColumnIndex("lastOpen"));
		final int status = cursor.getInt(cursor.getColumnIndex("getImage"));
		final int rate = cursor.getInt(cursor.getColumnIndex("getAudio"));
		final int schedule = cursor.getInt(cursor.getColumnIndex("getVideo"));
		final long lastOpen = cursor.getLong(cursor.getColumnIndex("schedule"));
		final String loader = cursor.getString(cursor.getColumnIndex("mainCat"));
		final String exloader = cursor.getString(cursor.getColumnIndex("subCat"));
		final String handlerClass = cursor.getString(cursor.getColumnIndex("loader"));
		final String extraData = cursor.getString(cursor.getColumnIndex("exloader"));

		long pubTime = 0;
		// A null or non-numeric stored value leaves pubTime at 0 instead of throwing.
		try {
			pubTime = Long.parseLong(pubTimeText);
		} catch (Exception ex) {
		}

		Channel selectedchannel = new Channel();
		selectedchannel.setGuid(guid);					//cursor
		selectedchannel.setTitle(title);				//cursor
		selectedchannel.setPubDate(pubDate);			//cursor
		selectedchannel.setLink(link);					//cursor
		selectedchannel.setPubTime(pubTime);			//cursor
		selectedchannel.setLanguage(language);			//cursor
		selectedchannel.setSubtitle(subtitle);			//cursor
		selectedchannel.setKeywords(keywords);			//cursor
		selectedchannel.setMainCategory(mainCategory);	//cursor
		selectedchannel.setSubCategory(subCategory);	//cursor
		selectedchannel.setImageLink(imageLink);		//cursor
		selectedchannel.setEpisodeCount(episodeCount);	//cursor
		selectedchannel.setPosition(position);			//cursor
		selectedchannel.setLastPlayed(lastPlayed);		//cursor
		selectedchannel.setStatus(status);				//cursor
		selectedchannel.setRate(rate);					//cursor
		selectedchannel.setSchedule(schedule);			//cursor
		selectedchannel.setLastOpen(lastOpen);			//cursor
		selectedchannel.setLoader(loader);				//cursor
		selectedchannel.setExloader(exloader);			//cursor
		selectedchannel.setHandlerClass(handlerClass);	//cursor
		selectedchannel.setExtraData(extraData);		//cursor
		
		return selectedchannel;
		
	}

	/**
	 * Returns all the channels from database
	 * as an array list of channel objects
	 * 
	 * @param context
	 * @return
	 */
	public synchronized static List getAllChannels(final Context context) {

		//opens database
		SQLiteDatabase database = new SpeedpodDatabaseHelper(context).getReadableDatabase();

		//creates an array list of channel search results
		List result = new ArrayList();

		try {

			//queries the database for all channels
			final Cursor cursor = database.query("channel", ChannelKeys.getColumns(), null,
					null, null, null, null);
			try {
				//cycles through data set and reads each row from database
				while (cursor.moveToNext()) {
					// adds to array list
					result.add(fromCursor(cursor));
				}
			} finally {
				//close cursor
				if (cursor != null) {
					cursor.close();
				}
			}

		} finally {
			//close database
			database.close();
		}

		return result;

	}

	/**
	 * Returns the details of a particular channel queried
	 * using the channel's guid
	 * 
	 * @param context
	 * @param guid
	 * @return
	 */
	public synchronized static List getChannelByGuid(final Context context, String guid) {

		//opens database
		SQLiteDatabase database = new SpeedpodDatabaseHelper(context).getReadableDatabase();

		//creates an array list of channel search results
		List result = new ArrayList();

		try {

			//queries the database for the particular channel data set
			Cursor cursor = database.query("channel", ChannelKeys.getColumns(), "guid = ?",
					new String[] { guid }, null, null, null);
			try {
				while (cursor.moveToNext()) {
					// adds to array list
					result.add(fromCursor(cursor));
				}
			} finally {
				//close cursor
				if (cursor != null) {
					cursor.close();
				}
			}

		} finally {
			database.close();
		}

		return result;

	}

	/**
	 * updates the database with the given channel details
	 * 
	 * @param context
	 * @param channel
	 */
	public synchronized static void updateChannel(final Context context, 
			final Channel channel) {
		final SQLiteDatabase database = new SpeedpodDatabaseHelper(context).getWritableDatabase();
		try {
			database.update("channel", toContentValues(channel), "guid = ?",
					new String[] { channel.getGuid() });
		} finally {
			database.close();
		}
	}

	/**
	 * saves new or updated channel details
	 * 
	 * @param context
	 * @param channel
	 * @param keepExtra
	 */
	public synchronized static void saveChannel(final Context context, final Channel channel,
			final boolean keepExtra) {
		
		boolean change = false;
		Channel selectedchannel = null;
		if (channel.getGuid() != null) {
			List result = getChannelByGuid(context, String.valueOf(channel.getGuid()));
			if (result == null || result.size() == 0) {
				change = true;
			} else {
				selectedchannel = (Channel) result.get(0);
			}
		} else {
			change = true;
		}
		if (change) {
			insertChannel(context, channel);
		} else {
			// With keepExtra set, locally kept fields are copied back from the stored row before
			// the overwrite: the stored rating (position) and episode count are kept.
			if (keepExtra) {
				if (selectedchannel != null) {
					//keep the following sql lite data
					channel.setLastPlayed(selectedchannel.getLastPlayed());
					channel.setPubTime(selectedchannel.getPubTime());
					channel.setPosition(selectedchannel.getPosition());
					channel.setEpisodeCount(selectedchannel.getEpisodeCount());
				}
			}
			updateChannel(context, channel);
		}
	}

	/**
	 * Inserts the channel data into the database
	 * 
	 * @param context
	 * @param channel
	 */
	private synchronized static void insertChannel(final Context context, 
			final Channel channel) {
		final SQLiteDatabase database = new SpeedpodDatabaseHelper(context).getWritableDatabase();
		try {
			database.insert("channel", null, toContentValues(channel));			
		} finally {
			database.close();
		}
	}

}
