package a.a.a.a.a.a;

// Stand-in for the obfuscated multipart library's text part (a.a.a.a.a.a.e): hands on to httpmime.

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.StringBody;

public class e extends StringBody {
	public e(String text) {
		super(text, ContentType.TEXT_PLAIN.withCharset("UTF-8"));
	}
}
