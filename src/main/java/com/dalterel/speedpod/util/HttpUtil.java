/*
 * Downloads a URL with an HTTP GET into a given file and reports the outcome through the returned
 * File.
 */
package com.dalterel.speedpod.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class HttpUtil {
	/**
	 * Returns targetFile after copying the body on status 200, returns it unwritten for any other
	 * status, and returns null on any exception, including an I/O error partway through the copy
	 * that leaves a partial file.
	 */
	public static File downloadFile(String url, File targetFile) {
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);
			HttpResponse httpResponse = httpClient.execute(httpGet);

			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = httpResponse.getEntity();
				in = new BufferedInputStream(entity.getContent());
				out = new BufferedOutputStream(new FileOutputStream(targetFile));

				byte[] data = new byte[4096];
				int count;

				// Copies the body in 4096-byte chunks until read returns -1 at end of stream.
				while ((count = in.read(data, 0, data.length)) >= 0) {
					out.write(data, 0, count);
				}
			}
		} catch (Exception e) {
			targetFile = null;
			Log.e("HttpUtil", e.getMessage(), e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Log.e("HttpUtil", e.getMessage(), e);
				}
			}
			if (out != null) {
				try {
					out.flush();
				} catch (IOException e) {
					Log.e("HttpUtil", e.getMessage(), e);
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Log.e("HttpUtil", e.getMessage(), e);
				}
			}
		}

		return targetFile;
	}
}
