/*
 * Opens the app's SQLite file at schema version 3 and owns its table layout. onCreate builds the
 * channel table with all its columns, plus a ChannelItemLatest table. The item tables, one per
 * channel, are made lazily by openReadableItems and openWritableItems, which run CREATE TABLE IF
 * NOT EXISTS on every call before handing the database back. onUpgrade adds the channel columns
 * that later versions introduced.
 */
package com.dalterel.speedpod.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class SpeedpodDatabaseHelper extends SQLiteOpenHelper {

	// defines database version
	private static final int VERSION = 3;

	private static String databaseName = "speedpod.db";

	public SpeedpodDatabaseHelper(Context context) {
		super(context, databaseName, null, VERSION);
	}

	/**
	 * creates the tables for the database
	 * 
	 */
	@Override
	public final void onCreate(SQLiteDatabase database) {

		// A fresh database gets mainCat, subCat, loader and exloader here directly, so onUpgrade's
		// ALTER statements never run for it.
		database.execSQL("CREATE TABLE IF NOT EXISTS " + "channel" + "("
				+ "guid".concat(" TEXT PRIMARY KEY,") + "title".concat(" TEXT,")
				+ "desc".concat(" TEXT,") + "link".concat(" TEXT,") + "pubDate".concat(" TEXT,")
				+ "language".concat(" TEXT,") + "author".concat(" TEXT,") 
				+ "summary".concat(" TEXT,") + "subtitle".concat(" TEXT,") 
				+ "keywords".concat(" TEXT,") + "imageLink".concat(" TEXT,") 
				+ "status".concat(" INTEGER,") + "rate".concat(" INTEGER,") 
				+ "lastOpen".concat(" INTEGER,") + "getImage".concat(" INTEGER,") 
				+ "getAudio".concat(" INTEGER,") + "getVideo".concat(" INTEGER,") 
				+ "schedule".concat(" INTEGER,") + "mainCat".concat(" TEXT,") 		 
				+ "subCat".concat(" TEXT,") + "loader".concat(" TEXT,") 		 
				+ "exloader".concat(" TEXT") + " );");

		// guid is INTEGER PRIMARY KEY, which SQLite treats as the rowid, unlike the TEXT keys of
		// the other tables.
		database.execSQL("CREATE TABLE IF NOT EXISTS " + "ChannelItemLatest" + "("
				+ "guid".concat(" INTEGER PRIMARY KEY,") + "chguid".concat(" TEXT,")
				+ "chittable".concat(" TEXT,") + "chitguid".concat(" TEXT,") 
				+ "title".concat(" TEXT,") + "desc".concat(" TEXT,") 
				+ "imgpath".concat(" TEXT,") + "pubDate".concat(" TEXT,") 
				+ "getDate".concat(" TEXT") + " );");
		
	}

	/**
	 * creates the tables to save the channel items
	 * 
	 * @param database
	 * @param channelName
	 */
	private static void createItemTable(SQLiteDatabase database, String channelName) {

		// channelName is joined into the SQL unquoted, so together with the ci_ prefix it must
		// form a valid SQLite identifier; IF NOT EXISTS lets this run on every open without error.
		database.execSQL("CREATE TABLE IF NOT EXISTS " + "ci".concat("_").concat(channelName) + "("
				+ "guid".concat(" TEXT PRIMARY KEY,") + "chguid".concat(" TEXT,") + "title".concat(" TEXT,") 
				+ "desc".concat(" TEXT,") + "link".concat(" TEXT,") + "pubDate".concat(" TEXT,")
				+ "language".concat(" TEXT,") + "author".concat(" TEXT,") + "summary".concat(" TEXT,")
				+ "subtitle".concat(" TEXT,") + "keywords".concat(" TEXT,") + "duration".concat(" TEXT,") 
				+ "imageLink".concat(" TEXT,") + "medias".concat(" TEXT,")
				+ "status".concat(" INTEGER,") + "rate".concat(" INTEGER") + " );");
		
	}

	/**
	 * get a readable database which uses channel items
	 * 
	 * @param channelName
	 * @return
	 */
	public final SQLiteDatabase openReadableItems(String channelName) {
		SQLiteDatabase sqldb = super.getReadableDatabase();
		// call method that creates the table if required
		createItemTable(sqldb, channelName);
		return sqldb;
	}

	/**
	 * get a writable database that uses channel items
	 * 
	 * @param channelName
	 * @return
	 */
	public final SQLiteDatabase openWritableItems(String channelName) {
		SQLiteDatabase sqldb = super.getWritableDatabase();
		// call method that creates the table if required
		createItemTable(sqldb, channelName);
		return sqldb;
	}

	/**
	 * updates the database on version changes
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase sqldb, int oldVersion,
			int newVersion) {
		// Only the pairs 1 to 2, 1 to 3 and 2 to 3 act. For example, a database at version 1
		// opened by this helper gets oldVersion 1 and newVersion 3, so all four columns are added
		// in one step; any other pair leaves the schema as is.
		if (oldVersion == 1) {
			if (newVersion == 2) {
				sqldb.execSQL("ALTER TABLE " + "channel" + " add mainCat TEXT");
				sqldb.execSQL("ALTER TABLE " + "channel" + " add subCat TEXT");
			} else if (newVersion == 3) {
				sqldb.execSQL("ALTER TABLE " + "channel" + " add mainCat TEXT");
				sqldb.execSQL("ALTER TABLE " + "channel" + " add subCat TEXT");
				sqldb.execSQL("ALTER TABLE " + "channel" + " add loader TEXT");
				sqldb.execSQL("ALTER TABLE " + "channel" + " add exloader TEXT");
			}
		} else if (oldVersion == 2) {
			if (newVersion == 3) {
				sqldb.execSQL("ALTER TABLE " + "channel" + " add loader TEXT");
				sqldb.execSQL("ALTER TABLE " + "channel" + " add exloader TEXT");
			}
		}
	}

}
