/*
 * Loads an avatar from a URL in the background, reusing a copy cached in the app temp directory
 * under the URL's last path segment. The decoded image goes into the shared avatarBitmap, and the
 * outcome reaches the screen through AvatarDisplayTask or AvatarErrorTask posted to uiHandler.
 */
package com.evtetro.simplegae.ui.member;

import android.graphics.BitmapFactory;

import com.evtetro.simplegae.util.AppStorage;
import com.evtetro.simplegae.util.HttpUtil;

import java.io.File;

final class AvatarLoadTask implements Runnable {

	final EditAccountBase account;
	private final String url;
	
	AvatarLoadTask(EditAccountBase editAccountBase, String url) {
		account=editAccountBase;
		this.url=url;
	}
	
	@Override
	public final void run() {
		File tmpdir = AppStorage.getTmpDir(account.context);
		String filename = url.substring(url.lastIndexOf("/") + 1);
		File cacheFile = new File(tmpdir, filename);
		File tmpFile = cacheFile.exists() ? cacheFile : HttpUtil.downloadToFile(url, cacheFile);
		// When no file comes back from the download, nothing is posted and the screen is left
		// unchanged.
		if (tmpFile != null) {
			try {
				account.avatarBitmap = BitmapFactory.decodeFile(tmpFile.getAbsolutePath());
				// decodeFile gives null for a file it cannot decode, so getWidth throws and takes
				// the same error path as an image over 250 pixels on either side.
				if (account.avatarBitmap.getWidth() > 250 || account.avatarBitmap.getHeight() > 250) {
					throw new Exception();
				}
				account.uiHandler.post(new AvatarDisplayTask(this));
			} catch (Exception e) {
				account.uiHandler.post(new AvatarErrorTask(this));
			}
		}
	}
}
