package rss.parser.model;

/**
 * One media attachment of an episode (url, length, MIME type): the one class every media list
 * holds.
 */
public class Enclosure {
	private String url;
	private long length;
	private String type;

	public Enclosure() {

	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getLength() {
		return length;
	}

	public void setLength(long length) {
		this.length = length;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
