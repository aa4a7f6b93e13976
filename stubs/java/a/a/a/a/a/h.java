package a.a.a.a.a;

// Stand-in for the obfuscated multipart library's entity (a.a.a.a.a.h): hands on to httpmime.

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;

public class h extends MultipartEntity {
	public void a(String name, ContentBody part) {
		addPart(name, part);
	}
}
