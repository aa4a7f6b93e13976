/*
 * Lists the 16 item column names in a fixed order; each call builds a new array, so changing it
 * affects only that caller.
 */
package com.dalterel.speedpod.model;

public final class ChannelItemKeys {

	public static final String[] getColumns() {
		String[] keys = { "guid", "chguid",
				"title", "link", "desc", "pubDate", "language",
				"author", "summary", "subtitle", "keywords",
				"duration","imageLink","medias",  "status", "rate" };
		return keys;
	}

}
