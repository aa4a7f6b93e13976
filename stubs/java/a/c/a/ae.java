// Stand-in for the obfuscated feed-parser library's feed entry (a.c.a.ae): title a(), description b(),
// link c(), published date d(), content e().
package a.c.a;

import java.util.Date;

public class ae {
	String title;
	String description;
	String link;
	Date published;
	String content;

	public String a() {
		return title;
	}

	public String b() {
		return description;
	}

	public Object c() {
		return link;
	}

	public Date d() {
		return published;
	}

	public String e() {
		return content;
	}
}
