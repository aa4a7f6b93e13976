package jp.Zalteren.Android;

import static org.junit.Assert.assertSame;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AsyncImageLoaderFixTest {

	@Test
	public void aCachedImageIsHandedOutOnEveryRequest() {
		AsyncImageLoaderFix loader = new AsyncImageLoaderFix();
		loader.clear();
		Drawable banner = new ColorDrawable(0xff00ff00);
		loader.putDrawableInCache("http://127.0.0.1:8089/banner.png", banner);
		for (int i = 0; i < 3; i++) {
			assertSame(banner, loader.loadDrawable(null, "http://127.0.0.1:8089/banner.png", null));
		}
	}
}
