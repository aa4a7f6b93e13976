/*
 * Lists the 22 channel column names in a fixed order; getColumns builds a new array on each call,
 * so a caller's changes stay in its own copy.
 */
package com.dalterel.speedpod.model;

public final class ChannelKeys {
	public static final String[] getColumns(){
		String keys[] = {"guid","title","link",
				"desc","pubDate","language"
				,"author","summary","subtitle",
				"keywords","imageLink",
				"status","rate","lastOpen","getImage",
				"getAudio","getVideo",
				"schedule","mainCat","subCat","loader","exloader"
		};
		return keys;
	}
}
