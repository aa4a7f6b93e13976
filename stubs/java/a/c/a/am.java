// Stand-in for the obfuscated feed-parser library's enclosure (a.c.a.am): url a(), type c()/b(String),
// declared length d().
package a.c.a;

public class am {
	private String url;
	private String type;
	private long length;

	am(String url, String type, long length) {
		this.url = url;
		this.type = type;
		this.length = length;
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

	public long d() {
		return length;
	}
}
