// Stand-in for the obfuscated feed-parser library's reader (a.c.a.ah): a(url) fetches an RSS 2.0 feed
// over HTTP and parses it with Android's XmlPullParser into ak / al / am.
package a.c.a;

import android.util.Xml;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

public class ah {
	private static final String ITUNES = "http://www.itunes.com/dtds/podcast-1.0.dtd";

	public Object a(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			if (conn.getResponseCode() != 200) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			InputStream in = conn.getInputStream();
			try {
				return parse(in);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	private static ak parse(InputStream in) throws Exception {
		XmlPullParser p = Xml.newPullParser();
		p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		p.setInput(in, null);
		ak feed = new ak();
		al item = null;
		boolean inImage = false;
		for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
			String name = p.getName();
			if (ev == XmlPullParser.END_TAG) {
				if ("item".equals(name)) {
					feed.entries.add(item);
					item = null;
				} else if ("image".equals(name)) {
					inImage = false;
				}
				continue;
			}
			if (ev != XmlPullParser.START_TAG) {
				continue;
			}
			boolean itunes = ITUNES.equals(p.getNamespace());
			if ("item".equals(name)) {
				item = new al();
			} else if (item == null) {
				// channel level
				if ("image".equals(name) && itunes) {
					if (feed.image == null) {
						feed.image = p.getAttributeValue(null, "href");
					}
				} else if ("image".equals(name)) {
					inImage = true;
				} else if ("url".equals(name) && inImage) {
					feed.image = p.nextText().trim();
				} else if ("description".equals(name) && !inImage) {
					feed.description = p.nextText();
				} else if (("lastBuildDate".equals(name) || "pubDate".equals(name)) && feed.date == null) {
					feed.date = date(p.nextText());
				}
			} else if ("title".equals(name) && !itunes) {
				item.title = p.nextText();
			} else if ("link".equals(name)) {
				item.link = p.nextText().trim();
			} else if ("description".equals(name)) {
				item.description = p.nextText();
			} else if ("encoded".equals(name)) {
				item.content = p.nextText();
			} else if ("pubDate".equals(name) || ("date".equals(name) && item.published == null)) {
				item.published = date(p.nextText());
			} else if ("guid".equals(name)) {
				item.guid = p.nextText().trim();
			} else if ("author".equals(name) || "creator".equals(name)) {
				if (item.author == null) {
					item.author = p.nextText().trim();
				}
			} else if ("image".equals(name) && itunes) {
				item.image = p.getAttributeValue(null, "href");
			} else if ("thumbnail".equals(name) && item.image == null) {
				item.image = p.getAttributeValue(null, "url");
			} else if ("enclosure".equals(name)) {
				item.enclosures.add(new am(p.getAttributeValue(null, "url"), p.getAttributeValue(null, "type"),
						length(p.getAttributeValue(null, "length"))));
			}
		}
		return feed;
	}

	// The enclosure's declared byte count; 0 when it is missing or not a number.
	private static long length(String text) {
		try {
			return Long.parseLong(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	// RFC 822 (RSS 2.0) dates, or ISO 8601 (dc:date); null when neither fits.
	private static Date date(String text) {
		String[] formats = { "EEE, d MMM yyyy HH:mm:ss Z", "d MMM yyyy HH:mm:ss Z", "EEE, d MMM yyyy HH:mm Z",
				"yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd" };
		for (String f : formats) {
			try {
				return new SimpleDateFormat(f, Locale.US).parse(text.trim());
			} catch (Exception e) {
			}
		}
		return null;
	}
}
