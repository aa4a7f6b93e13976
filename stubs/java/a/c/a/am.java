// Stand-in for the obfuscated feed-parser library's enclosure (a.c.a.am): url a(), type c()/b(String).
package a.c.a;

public class am {
	private String url;
	private String type;

	am(String url, String type) {
		this.url = url;
		this.type = type;
	}

	public String a() {
		return url;
	}

	public String c() {
		return type;
	}

	public void b(String type) {
		this.type = type;
	}
}
