/*
 * Checks AsyncImageLoaderFix's cache: a drawable put in the cache comes back for its URL on every
 * call. A URL whose earlier load was an asset or a failed download can still be answered from the
 * cache afterwards. Each test calls clear first so entries left by other tests do not change the
 * result.
 */
package jp.Zalteren.Android;

import static org.junit.Assert.assertSame;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.AppServer;
import stubs.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class AsyncImageLoaderFixTest {

	@Test
	public void aCachedImageIsHandedOutOnEveryRequest() {
		AsyncImageLoaderFix loader = new AsyncImageLoaderFix();
		loader.clear();
		Drawable banner = new ColorDrawable(0xff00ff00);
		loader.putDrawableInCache("http://127.0.0.1:8089/banner.png", banner);
		for (int i = 0; i < 3; i++) {
			// Null context and callback are passed; a cache hit returns the drawable directly, the
			// same instance each time.
			assertSame(banner, loader.loadDrawable(null, "http://127.0.0.1:8089/banner.png", null));
		}
	}

	@Test
	public void anAssetCanBeRequestedAgain() {
		AsyncImageLoaderFix loader = new AsyncImageLoaderFix();
		loader.clear();
		String asset = "file:///android_asset/channels.xml";
		// A first load of the asset URL runs before the cache entry exists.
		loader.loadDrawable(RuntimeEnvironment.getApplication(), asset, null);
		Drawable banner = new ColorDrawable(0xff00ff00);
		loader.putDrawableInCache(asset, banner);
		assertSame(banner, loader.loadDrawable(null, asset, null));
	}

	@Test
	public void aFailedDownloadCanBeRequestedAgain() throws Exception {
		AsyncImageLoaderFix loader = new AsyncImageLoaderFix();
		loader.clear();
		final String missing = LocalServer.ensureStarted() + "/images/missing.png";
		loader.loadDrawable(null, missing, null);
		final Drawable banner = new ColorDrawable(0xff00ff00);
		loader.putDrawableInCache(missing, banner);
		// The failed download finishes on another thread. Polling until the cached drawable comes
		// back shows the failure did not leave the URL blocked.
		AppServer.waitFor(() -> loader.loadDrawable(null, missing, null) == banner);
	}
}
