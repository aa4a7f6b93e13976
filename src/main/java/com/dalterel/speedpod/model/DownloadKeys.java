/*
 * Lists the 9 download column names in a fixed order, as a new array on each call.
 */
package com.dalterel.speedpod.model;

public final class DownloadKeys {

	public static final String[] getColumns() {
		String[] keys = { "guid", "chguid", "chittable",
				"chitguid", "title","imgpath", "desc",
				"pubDate", "getDate" };
		return keys;
	}

}
