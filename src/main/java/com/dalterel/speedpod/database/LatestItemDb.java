/*
 * Stores DownloadInfo records in the ChannelItemLatest table, reached through
 * SpeedpodDatabaseHelper, and keeps two counters in the default SharedPreferences. Each database
 * method opens its own helper and connection and closes it before returning, so no connection is
 * held between calls. saveItem is the write entry point: it looks up rows by the getState() value
 * through getItemsById, then calls insertItem or updateItem. toContentValues and fromCursor hold
 * mirrored column mappings that must change together. The database methods are static synchronized
 * and share the class lock; the preference methods are not synchronized.
 */
package com.dalterel.speedpod.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.dalterel.speedpod.model.DownloadInfo;
import com.dalterel.speedpod.model.DownloadKeys;

import java.util.ArrayList;
import java.util.List;

public final class LatestItemDb
{
    private static final LatestItemDb instance = new LatestItemDb();

    private LatestItemDb()
    {
    }

    /**
     * Returns every row of ChannelItemLatest, unfiltered and unsorted, each converted by
     * fromCursor; an empty table gives an empty list.
     */
    public static synchronized List getLatestItems(Context context)
    {
        SQLiteDatabase db = (new SpeedpodDatabaseHelper(context)).getReadableDatabase();

        try
        {
            List items = new ArrayList();
            // fromCursor looks columns up by name, so the projection from
            // DownloadKeys.getColumns() must include guid, chguid, chittable, chitguid, title,
            // desc, imgpath, pubDate and getDate.
            Cursor cursor = db.query("ChannelItemLatest", DownloadKeys.getColumns(), null, null, null, null, null);

            try
            {
            	while (cursor.moveToNext())
            		items.add(fromCursor(cursor));
            }
            finally
            {
            	if (cursor != null)
            		cursor.close();
            }

            return items;
        }
        finally
        {
            db.close();
        }
    }

    /**
     * Rows whose guid column equals id, compared as a string parameter; normally zero or one entry.
     */
    private static synchronized List getItemsById(Context context, int id)
    {
        SQLiteDatabase db = (new SpeedpodDatabaseHelper(context)).getReadableDatabase();

        try
        {
            List items = new ArrayList();
            Cursor cursor = db.query("ChannelItemLatest", DownloadKeys.getColumns(), "guid = ?", new String[]{
                String.valueOf(id)
            }, null, null, null);

            try
            {
                while (cursor.moveToNext())
                {
                	items.add(fromCursor(cursor));
                }
            }
            finally
            {
            	if (cursor != null)
            		cursor.close();
            }

            return items;
        }
        finally
        {
            db.close();
        }
    }

    /**
     * Saves downloadInfo keyed by its getState() value and returns true if it inserted, false if
     * it updated. A negative key skips the lookup and always inserts. Otherwise no matching row
     * means insert, and any match updates every row with that guid; for example, state 5 with a
     * stored guid 5 row returns false.
     */
    public static synchronized boolean saveItem(Context context,
                                                DownloadInfo downloadInfo)
    {
        int id = downloadInfo.getState();
        List existing = null;
        boolean insert;
        // getItemsById takes the class lock this method already holds, which Java's reentrant
        // monitors allow.
        if (id >= 0)
        	existing = getItemsById(context, downloadInfo.getState());

        if (existing == null || existing.size() == 0)
            insert = true;
        else
            insert = false;

        if (insert)
        	insertItem(context, downloadInfo);
        else
        	updateItem(context, downloadInfo);

        return insert;
    }

    private static synchronized void insertItem(Context context,
                                                DownloadInfo downloadInfo)
    {
        SQLiteDatabase db = (new SpeedpodDatabaseHelper(context)).getWritableDatabase();
        try
        {
        	db.insert("ChannelItemLatest", null, toContentValues(downloadInfo));
        }
        finally
        {
            db.close();
        }
    }

    private static synchronized void updateItem(Context context,
                                                DownloadInfo downloadInfo)
    {
        SQLiteDatabase db = (new SpeedpodDatabaseHelper(context)).getWritableDatabase();
        try
        {
        	// Rewrites all mapped columns of the matching rows; guid is written with the same
        	// value it is selected on, so keys stay the same.
        	db.update("ChannelItemLatest", toContentValues(downloadInfo),
                    "guid = ?", new String[] {
                        String.valueOf(downloadInfo.getState())
                    });
        }
        finally
        {
            db.close();
        }
    }

    /**
     * The two long byte counts are stored as decimal strings in pubDate and getDate, which
     * fromCursor parses back into longs.
     */
    private static ContentValues toContentValues(DownloadInfo downloadInfo)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put("guid", Integer.valueOf(downloadInfo.getState()));
        contentValues.put("chguid", downloadInfo.getChannelGuid());
        contentValues.put("chittable", downloadInfo.getItemTitle());
        contentValues.put("chitguid", downloadInfo.getFilePath());
        contentValues.put("title", downloadInfo.getTempPath());
        contentValues.put("desc", downloadInfo.getErrorMessage());
        contentValues.put("imgpath", downloadInfo.getImagePath());
        contentValues.put("pubDate", String.valueOf(downloadInfo.getTotalBytes()));
        contentValues.put("getDate", String.valueOf(downloadInfo.getDownloadedBytes()));
        return contentValues;
    }

    private static DownloadInfo fromCursor(Cursor cursor)
    {
        int guid = cursor.getInt(cursor.getColumnIndex("guid"));
        String channelGuid = cursor.getString(cursor.getColumnIndex("chguid"));
        String itemTitle = cursor.getString(cursor.getColumnIndex("chittable"));
        String itemGuid = cursor.getString(cursor.getColumnIndex("chitguid"));
        String title = cursor.getString(cursor.getColumnIndex("title"));
        String desc = cursor.getString(cursor.getColumnIndex("desc"));
        String path = cursor.getString(cursor.getColumnIndex("imgpath"));
        String pubDateStr = cursor.getString(cursor.getColumnIndex("pubDate"));
        String getDateStr = cursor.getString(cursor.getColumnIndex("getDate"));

        // A null, empty or non-numeric pubDate or getDate reads back as 0, because Long.parseLong
        // throws and the exception is ignored; a stored "2048" gives 2048.
        long pubDate = 0L;
        long getDate = 0L;
        try
        {
            pubDate = Long.parseLong(pubDateStr);
        }
        catch (Exception ex)
        {
        }
        try
        {
        	getDate = Long.parseLong(getDateStr);
        }
        catch (Exception ex)
        {
        }

        DownloadInfo info = new DownloadInfo();
        info.setState(guid);
        info.setChannelGuid(channelGuid);
        info.setItemTitle(itemTitle);
        info.setFilePath(itemGuid);
        info.setTempPath(title);
        info.setErrorMessage(desc);
        info.setTotalBytes(pubDate);
        info.setDownloadedBytes(getDate);
        info.setImagePath(path);
        return info;
    }
    
    /**
     * Returns item_next_id, or 1 if the key was never written; it only reads the value, and
     * advancing it is left to setNextItemId.
     */
    public static int getNextItemId(Context ctx)
    {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
    	if (prefs.contains("item_next_id"))
    		return prefs.getInt("item_next_id", 1);
    	
    	return 1;
    }

    public static void setNextItemId(Context ctx, int value)
    {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
    	SharedPreferences.Editor ed = prefs.edit();
    	ed.putInt("item_next_id", value);
    	// commit writes synchronously and returns after the preference file is saved.
    	ed.commit();    	
    }

    /**
     * Returns latest_item_count, or 0 if it is absent; the value is whatever setLatestItemCount
     * last stored and is not counted from table rows.
     */
    public static int getLatestItemCount(Context ctx)
    {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
    	if (prefs.contains("latest_item_count"))
    		return prefs.getInt("latest_item_count", 0);
    	
    	return 0;
    }

    public static void setLatestItemCount(Context ctx, int value)
    {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
    	SharedPreferences.Editor ed = prefs.edit();
    	ed.putInt("latest_item_count", value);
    	ed.commit();    	
    }
}
