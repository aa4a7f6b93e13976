/*
 * Checks that ImageUrlAdapter returns its ImageView row at once for an image on the local test
 * server, and that the image is set on that row later, after it has been fetched and scaled.
 */
package com.dalterel.speedpod.ui.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static stubs.server.AppServer.waitFor;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ImageUrlAdapterTest {
	@Test
	public void aRowComesAtOnceAndItsImageFollowsScaledOnceFetched() throws Exception {
		ImageUrlAdapter adapter = new ImageUrlAdapter(RuntimeEnvironment.getApplication());
		adapter.addUrl(LocalServer.ensureStarted() + "/images/english.png");
		// the image is not fetched on the UI thread
		ImageView row = (ImageView) adapter.getView(0, null, null);
		assertNull(row.getDrawable());
		// waitFor polls until a BitmapDrawable is in place, so the casts in the next two
		// assertions cannot fail on some other drawable type.
		waitFor(() -> row.getDrawable() instanceof BitmapDrawable);
		// The expected 150 by 102 pixels are the size after the adapter's scaling, not the size of
		// the file on the server.
		assertEquals(150, ((BitmapDrawable) row.getDrawable()).getBitmap().getWidth());
		assertEquals(102, ((BitmapDrawable) row.getDrawable()).getBitmap().getHeight());
	}
}
