/*
 * Fetches a quote author's avatar on a background thread and caches it in the app's temp directory
 * under the URL's last path segment. It then posts either the bitmap or the default avatar back
 * through the adapter's handler.
 */
package com.dalterel.speedpod.ui.quotes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageButton;

import com.dalterel.speedpod.util.HttpUtil;
import com.dalterel.speedpod.util.StorageDirs;

import java.io.File;

final class AvatarLoader implements Runnable {
	private final String avatarUrl;
	final QuoteListAdapter adapter;
	private final ImageButton button;
	public final void run() {
		File tmpDir = StorageDirs.getTmpDir(adapter.context);
		// For example ".../img/me.png" gives "me.png", so two URLs that end in the same name share
		// one cached file.
		String fileName = avatarUrl.substring(avatarUrl.lastIndexOf("/") + 1);
		File avatarFile = new File(tmpDir, fileName);
		if (!avatarFile.exists())
			avatarFile = HttpUtil.downloadFile(avatarUrl, avatarFile);
		// If the download gives null, nothing is posted, and the button keeps the loading image
		// the adapter set.
		if (avatarFile != null) {
			try {
				//reject outlandishly large images
				Bitmap avatarBitmap = BitmapFactory.decodeFile(avatarFile.getAbsolutePath());
				// A file that fails to decode gives a null bitmap, and getWidth on it throws, so
				// that case also falls to the default avatar. A 300x200 image is rejected the same
				// way.
				if (avatarBitmap.getWidth() > 250 || avatarBitmap.getHeight() > 250) {
					throw new Exception();
				}
				adapter.handler.post(new AvatarBitmapSetter(this, button, avatarBitmap));
			} catch (Exception e) {
				adapter.handler.post(new DefaultAvatarSetter(this, button));
			}
		}
	}
	AvatarLoader(QuoteListAdapter adapter, String avatarUrl, ImageButton avatarButton) {
		this.adapter = adapter;
		this.avatarUrl = avatarUrl;
		button = avatarButton;
	}
}
