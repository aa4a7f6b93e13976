/*
 * Robolectric tests of AdView against an HTTP server started on the loopback address for each
 * test. The /s/l/ route answers the first request with a JSON image creative that points at a
 * generated 32×8 PNG, and answers 404 after that, so a view sees one success and then failures.
 * AdView.serverUrl is pointed at this server before each test and restored afterwards.
 */
package com.bribefen.adsta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import stubs.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest {
	private HttpServer server;
	private final AtomicInteger requests = new AtomicInteger();

	@Before
	public void startServer() throws Exception {
		BufferedImage image = new BufferedImage(32, 8, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		final byte[] imageBytes = png.toByteArray();
		// Port 0 lets the system pick a free port, which is read back to build the base URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		final String base = "http://127.0.0.1:" + server.getAddress().getPort();
		// first request: an image creative; every later one: no creative (404)
		server.createContext("/s/l/", exchange -> {
			byte[] body = ("{\"type\": 1, \"image_url\": \"" + base + "/banner.png\", \"link_url\": \"" + base + "/go\", \"text\": \"\"}").getBytes("UTF-8");
			int status = requests.incrementAndGet() == 1 ? 200 : 404;
			// A length of -1 tells HttpServer there is no body, which is what the 404 reply sends.
			exchange.sendResponseHeaders(status, status == 200 ? body.length : -1);
			if (status == 200) {
				try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
			}
			exchange.close();
		});
		server.createContext("/banner.png", exchange -> {
			exchange.sendResponseHeaders(200, imageBytes.length);
			try (OutputStream out = exchange.getResponseBody()) { out.write(imageBytes); }
		});
		server.start();
		AdView.serverUrl = base;
	}

	@After
	public void stopServer() {
		server.stop(0);
		AdView.serverUrl = "https://banner.example";
	}

	@Test
	public void fetchesAndFlipsToACreativeThenReportsTheFailedOne() throws Exception {
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
		AdView adView = new AdView(controller.get());
		// A refresh interval of 1 brings the second request, the one that gets the 404, soon
		// enough for the polling loop below.
		adView.refreshInterval = 1;
		final List<String> heard = new ArrayList<String>();
		adView.setListener(new AdListener() {
			public void onShown() { heard.add("shown"); }
			public void onFailed() { heard.add("failed"); }
		});
		// This is the child shown before any creative arrives. A successful load is expected to
		// flip to the other of the two children, hence 1 - blank below.
		int blank = adView.adFlipper.getDisplayedChild();
		controller.get().setContentView(adView);

		// The loop polls for up to ten seconds, idling the main looper every 50 ms so posted
		// callbacks run, until both the success and the failure have been heard.
		long end = System.nanoTime() + 10_000_000_000L;
		while (heard.size() < 2 && System.nanoTime() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		((android.view.ViewGroup) adView.getParent()).removeView(adView);
		assertTrue(!adView.running);

		assertEquals("shown", heard.get(0));
		assertEquals("failed", heard.get(1));
		assertEquals(1 - blank, adView.adFlipper.getDisplayedChild());
		assertEquals(32, adView.bitmaps[1 - blank].getWidth());
		assertTrue(adView.linkUrl.endsWith("/go"));
	}

	@Test
	public void aQuickReattachLeavesOneFetchThread() throws Exception {
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
		AdView adView = new AdView(controller.get());
		controller.get().setContentView(adView);
		ViewGroup parent = (ViewGroup) adView.getParent();
		// Waiting for the first request makes sure a fetch thread is running before the detach and
		// reattach.
		AppServer.waitFor(() -> requests.get() > 0);
		parent.removeView(adView);
		parent.addView(adView);
		// the old thread ends within its one-second sleep; without the mend two keep fetching
		AppServer.waitFor(() -> fetchThreads() == 1);
		parent.removeView(adView);
	}

	private static int fetchThreads() {
		int fetching = 0;
		// Counts the frames that belong to AdFetchTask across every live thread's stack, used here
		// as the number of fetch threads.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				fetching += frame.getClassName().equals(AdFetchTask.class.getName()) ? 1 : 0;
			}
		}
		return fetching;
	}

	@Test
	@Config(qualifiers = "mcc310-mnc260")
	public void sendsTheDevicesCarrierAndLogsNothingWithDebugOutputOff() {
		AdView adView = new AdView(Robolectric.buildActivity(Activity.class).setup().get());
		// debugLog is called while debug output is off, and it must leave nothing under the banner
		// log tag.
		adView.debugLog("uid=" + adView.userId);
		assertEquals("310260", adView.carrierCode);
		assertTrue(ShadowLog.getLogsForTag("banner").isEmpty());
	}
}
