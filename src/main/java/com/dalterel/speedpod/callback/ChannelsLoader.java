/*
 * Reads the bundled channels.xml asset with a pull parser and builds one Channel per channel
 * element, copying the text of each known child element into a Channel field. The document's
 * version element replaces the default held in version, so getVersion reflects the file only after
 * loadChannels has run. A channel whose ver matches that version and whose status is moved gets
 * its link replaced by its decoded moved URL.
 */
package com.dalterel.speedpod.callback;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;
import android.util.Xml;

import com.dalterel.speedpod.model.Channel;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class ChannelsLoader {

	private Context context;
	/**
	 * The default, used until a version element is read.
	 */
	private String version = "7";

	public ChannelsLoader(Context context) {
		this.context = context;
	}
	
	public final String getVersion() {
		return version;
	}

	public final List loadChannels() {
		List channels = new ArrayList();
		AssetManager assets = context.getResources().getAssets();
		InputStream input = null;
		try {
			XmlPullParser parser;
			input = assets.open("channels.xml");
			parser = Xml.newPullParser();
			parser.setInput(input, "UTF-8");

			Channel channel = null;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// getName is null for text and document events, and the string comparisons below
				// treat that as no match.
				String name = parser.getName();
				switch (eventType) {
				default:
					break;

				case XmlPullParser.START_TAG:
					// The version must be read before a channel's end tag for that channel's ver
					// to be compared with the file's value rather than the default.
					if ("version".equals(name)) {
						version = parser.nextText();
					}
					
					if ("channel".equals(name)) {
 						channel = new Channel();
					}
					
					if (channel != null) {
						if ("title".equals(name)) {
							channel.setTitle(parser.nextText());
						} else if ("link".equals(name)) {
							// The link is URL-decoded but the guid keeps the raw text; for
							// example, "a%20b" gives the link "a b" and the guid "a%20b".
							String linkText = parser.nextText();
							channel.setLink(URLDecoder.decode(linkText, "utf-8"));
							channel.setGuid(linkText);
						} else if ("lang".equals(name)) {
							channel.setLanguage(parser.nextText());
						} else if ("image".equals(name)) {
							channel.setImageLink(parser.nextText());
						} else if ("mainCategory".equals(name)) {
							channel.setLoader(parser.nextText());
						} else if ("subCategory".equals(name)) {
							channel.setExloader(parser.nextText());
                        } else if ("loader".equals(name)) {
							channel.setHandlerClass(parser.nextText());
						} else if ("extra".equals(name)) {
							channel.setExtraData(parser.nextText());
						} else if ("ver".equals(name)) {
							channel.setAuthor(parser.nextText());
						} else if ("status".equals(name)) {
							channel.setSummary(parser.nextText());
						} else if ("moved".equals(name)) {
							channel.setDescription(URLDecoder.decode(parser.nextText(), "utf-8"));
						}
					}
                    break;

				case XmlPullParser.END_TAG:
					if ("channel".equals(name)) {
						// For example, with version "7", ver "7", status "moved" and a moved text
						// present, the link is replaced; with ver "6" the old link stays.
						if (version.equals(channel.getAuthor()) && "moved".equals(channel.getSummary())) {
							if (channel.getDescription() != null) {
								channel.setLink(channel.getDescription());
							}
						}
						channels.add(channel);
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closed whether or not parsing succeeded.
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					Log.e("ChannelsLoader", e.getMessage());
				}
			}
		}
		
		return channels;
	}
}
