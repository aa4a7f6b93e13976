// Stand-in for the obfuscated feed-parser library's RSS 2.0 item (a.c.a.al): guid f(), author g(),
// image h(), enclosures i() (a List of am).
package a.c.a;

import java.util.ArrayList;
import java.util.List;

public class al extends ae {
	String guid;
	String author;
	String image;
	final List<am> enclosures = new ArrayList<am>();

	public String f() {
		return guid;
	}

	public String g() {
		return author;
	}

	public String h() {
		return image;
	}

	public List i() {
		return enclosures;
	}
}
