// Stand-in for the obfuscated feed-parser library's feed (a.c.a.ak): description b(), date d(),
// entries e() (a List of al), image link f().
package a.c.a;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ak {
	String description;
	Date date;
	String image;
	final List<ae> entries = new ArrayList<ae>();

	public String b() {
		return description;
	}

	public Date d() {
		return date;
	}

	public List e() {
		return entries;
	}

	public String f() {
		return image;
	}
}
