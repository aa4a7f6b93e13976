/*
 * Checks that WebViewActivity loads the URL from the "open.url" extra with JavaScript and wide
 * viewport turned on, and loads nothing when the extra is absent. PageScreen swaps the layout for
 * a single WebView carrying the id the base class looks up.
 */
package common.androiddev.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import common.androiddev.compat.Ids;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	/** The caller: a page screen whose layout is a single WebView. */
	public static class PageScreen extends WebViewActivity {
		@Override
		protected int getLayoutId() {
			return 1;
		}

		@Override
		public void setContentView(int layoutId) {
			WebView webView = new WebView(this);
			// The base class finds its web view by Ids.webView, so this id must match for the URL
			// to be loaded into it.
			webView.setId(Ids.webView);
			setContentView(webView);
		}
	}

	@Test
	public void opensTheOpenUrlExtraAndNothingWithoutIt() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageScreen.class).putExtra("open.url", "http://127.0.0.1:8089/page.html");
		WebView page = Robolectric.buildActivity(PageScreen.class, intent).setup().get().findViewById(Ids.webView);
		assertEquals("http://127.0.0.1:8089/page.html", shadowOf(page).getLastLoadedUrl());
		assertTrue(page.getSettings().getJavaScriptEnabled());
		assertTrue(page.getSettings().getUseWideViewPort());

		WebView empty = Robolectric.buildActivity(PageScreen.class).setup().get().findViewById(Ids.webView);
		// Without the extra the activity still starts, but no URL is loaded.
		assertNull(shadowOf(empty).getLastLoadedUrl());
	}
}
