package a.a.a.a.a.a;

// Stand-in for the obfuscated multipart library's file part (a.a.a.a.a.a.d): hands on to httpmime.

import java.io.File;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.FileBody;

public class d extends FileBody {
	public d(File file, String mimeType, char unused) {
		super(file, ContentType.create(mimeType));
	}
}
