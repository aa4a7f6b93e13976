package com.evtetro.simplegae.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * HTTP download utility
 * 
 */
public final class HttpUtil {

	/**
	 * Download the specified URL and save it to the target {@link File}
	 * 
	 * @param url
	 *            The url to read
	 * @param target
	 *            The target file
	 * 
	 * @return The target file, or null if the request threw an exception
	 */
	public static File downloadToFile(String url, File target) {
		// Both streams start null so the finally block closes only what was actually opened.
		BufferedInputStream httpIn = null;
		BufferedOutputStream fileOut = null;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet get = new HttpGet(url);
			HttpResponse response = httpClient.execute(get);
			// Only a 200 response is written; any other status leaves the file untouched and still
			// returns target, so a non-null result does not prove a download happened.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				httpIn = new BufferedInputStream(response.getEntity()
						.getContent());
				fileOut = new BufferedOutputStream(new FileOutputStream(target));
				// Copies in 4096-byte chunks until read returns -1 at end of stream.
				byte[] data = new byte[4096];
				while (true) {
					int count = httpIn.read(data, 0, data.length);
					if (count < 0) {
						break;
					}
					fileOut.write(data, 0, count);
				}
			} else {
				fileOut = null;
			}
		} catch (Exception e) {
			// Any exception, including a bad URL or a failed file open, makes the method return
			// null.
			target = null;
			Log.e("HttpUtil", e.getMessage(), e);
		} finally {
			if (httpIn != null) {
				try {
					httpIn.close();
				} catch (IOException e) {
					Log.e("HttpUtil", e.getMessage(), e);
				}
			}
			if (fileOut != null) {
				try {
					// Flushed before close so buffered bytes reach the file; flush and close
					// failures are only logged.
					fileOut.flush();
				} catch (IOException e) {
					Log.e("HttpUtil", e.getMessage(), e);
				}
			}
			if (fileOut != null) {
				try {
					fileOut.close();
				} catch (IOException e) {
					Log.e("HttpUtil", e.getMessage(), e);
				}
			}
		}
		return target;
	}

}
