/*
 * Robolectric tests of PoweredActivity and PoweredTabActivity, run through two small subclasses
 * that replace the real layout with one built in code around an ad container whose id is AD_ID.
 * Loads go through a DateSourceProvider whose source blocks on loadGate, so a test can hold a load
 * open. The shared before-and-after method opens the gate, clears ad suppression and joins each
 * class's static loaderThread, so no load spills into the next test. The tests cover the threaded
 * load and its progress dialog, hiding ads for an hour after a click, and closing the dialog when
 * a screen is destroyed mid-load.
 */
package com.dalterel.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.dalterel.android.common.timing.DateSource;
import com.dalterel.android.common.timing.DateSourceProvider;

import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PoweredActivityTest {
	static final int AD_ID = 0x201;
	/**
	 * A fixed object returned by every load, so assertSame can show that it passed through the
	 * cache unchanged.
	 */
	static final DateSource LOADED = new DateSource() {
		public Date getDate() {
			return new Date(0);
		}
	};
	/** Holds the loads back while a test keeps it closed. */
	static volatile CountDownLatch loadGate = new CountDownLatch(0);

	/**
	 * Waits at most five seconds on the gate and then returns LOADED even if the gate is still
	 * closed or the wait was interrupted, so a gate left closed only slows a test down.
	 */
	static DateSource loaded() {
		try {
			loadGate.await(5, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
		}
		return LOADED;
	}

	static LinearLayout adContainer(Activity activity) {
		LinearLayout ads = new LinearLayout(activity);
		ads.setId(AD_ID);
		return ads;
	}

	/** The caller of PoweredActivity: loads LOADED on the loader thread and keeps what it gets. */
	public static class Screen extends PoweredActivity {
		Object data;
		String loaderThreadName;

		@Override
		public void setContentView(int layoutId) {
			// Whatever layout id the base class passes, the screen gets only the ad container,
			// whose id getLayoutViewId also returns.
			setContentView(adContainer(this));
		}

		@Override protected String getCacheKey() { return "key"; }
		@Override protected DateSourceProvider getDataSource() {
			return new DateSourceProvider() {
				public DateSource getDateSource() {
					// Records which thread runs the load, so the test can show that it is not the
					// test's own thread.
					loaderThreadName = Thread.currentThread().getName();
					return loaded();
				}
			};
		}
		@Override protected boolean isNoTitle() { return false; }
		@Override protected boolean isKeepScreenOn() { return false; }
		@Override protected String[] getLoadArgs() { return new String[0]; }
		@Override protected int getTitleResId() { return Integer.MIN_VALUE; }
		@Override protected int getLayoutId() { return 1; }
		@Override protected String getMessage() { return "Loading"; }
		@Override protected String getAdSlotId() { return "slot"; }
		@Override protected int getLayoutViewId() { return AD_ID; }
		@Override protected int getMessageViewId() { return Integer.MIN_VALUE; }
		@Override protected boolean isAdHideEnabled() { return true; }
		@Override public void a() { }
		/**
		 * Reads the result back from the base class's cache under the same key, which is the
		 * hand-off the test asserts on.
		 */
		@Override public void onDataLoaded() { data = cache.get(getCacheKey()); }
	}

	/** The caller of PoweredTabActivity, with a tab host built in code. */
	public static class TabScreen extends PoweredTabActivity {
		Object data;

		@Override
		public void setContentView(int layoutId) {
			// TabHost expects children with the android tabhost, tabs and tabcontent ids; the ad
			// container is placed after the tab content in the same column.
			TabHost host = new TabHost(this);
			host.setId(android.R.id.tabhost);
			LinearLayout column = new LinearLayout(this);
			column.setOrientation(LinearLayout.VERTICAL);
			TabWidget tabs = new TabWidget(this);
			tabs.setId(android.R.id.tabs);
			FrameLayout content = new FrameLayout(this);
			content.setId(android.R.id.tabcontent);
			column.addView(tabs);
			column.addView(content);
			column.addView(adContainer(this));
			host.addView(column);
			setContentView(host);
		}

		@Override protected String getCacheKey() { return "key"; }
		@Override protected DateSourceProvider getDataSource() {
			return new DateSourceProvider() {
				public DateSource getDateSource() {
					return loaded();
				}
			};
		}
		@Override protected boolean isNoTitle() { return false; }
		@Override protected boolean isKeepScreenOn() { return false; }
		@Override protected String[] getLoadArgs() { return new String[0]; }
		@Override protected int getTitleResId() { return Integer.MIN_VALUE; }
		@Override protected int getLayoutId() { return 1; }
		@Override protected String getMessage() { return "Loading"; }
		@Override protected String getAdSlotId() { return "slot"; }
		@Override protected int getLayoutViewId() { return AD_ID; }
		@Override protected int getMessageViewId() { return Integer.MIN_VALUE; }
		@Override protected boolean isAdHideEnabled() { return true; }
		@Override public void a() { }
		@Override public void onDataLoaded() { data = cache.get(getCacheKey()); }
	}

	@Before
	@After
	public void clearSuppressionAndLoads() throws InterruptedException {
		// Opening the gate first lets any blocked load finish, so the joins below return instead
		// of waiting out their five seconds.
		loadGate.countDown();
		PoweredActivity.adSuppressed = false;
		Thread loader = PoweredActivity.loaderThread;
		if (loader != null) loader.join(5000);
		loader = PoweredTabActivity.loaderThread;
		if (loader != null) loader.join(5000);
	}

	/**
	 * Asserts that a progress dialog was shown, waits for the loader thread, then idles the main
	 * looper so the posted completion runs and the dialog is dismissed.
	 */
	private static void finishLoad(Thread loader) throws InterruptedException {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ProgressDialog);
		if (loader != null) loader.join(5000);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void loadsOnAThreadThenHandsTheCachedDataOn() throws Exception {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		finishLoad(PoweredActivity.loaderThread);
		assertSame(LOADED, screen.data);
		assertNotEquals(Thread.currentThread().getName(), screen.loaderThreadName);
		LinearLayout ads = screen.findViewById(AD_ID);
		// Besides the load, the ad container must hold a Google AdView as its first child.
		assertTrue(ads.getChildAt(0) instanceof com.google.ads.AdView);

		TabScreen tabs = Robolectric.buildActivity(TabScreen.class).setup().get();
		finishLoad(PoweredTabActivity.loaderThread);
		assertSame(LOADED, tabs.data);
	}

	@Test
	public void anAdClickHidesAdsOnBothKindsOfScreenForAnHour() throws Exception {
		TabScreen tabs = Robolectric.buildActivity(TabScreen.class).setup().get();
		LinearLayout tabAds = tabs.findViewById(AD_ID);
		// Clicking the ad empties and hides its container. The suppression is static, so the next
		// Screen, although of the other class, also starts with its ads hidden.
		tabAds.getChildAt(0).performClick();
		assertEquals(View.GONE, tabAds.getVisibility());
		assertEquals(0, tabAds.getChildCount());

		LinearLayout ads = Robolectric.buildActivity(Screen.class).setup().get().findViewById(AD_ID);
		assertEquals(View.GONE, ads.getVisibility());
		assertEquals(0, ads.getChildCount());

		// Back-dating the suppression start by 3,600,000 ms plus 1 puts it just past an hour, so
		// the next screen shows and refills its ads.
		PoweredActivity.adSuppressTime = System.currentTimeMillis() - 60 * 60 * 1000 - 1;
		ads = Robolectric.buildActivity(Screen.class).setup().get().findViewById(AD_ID);
		assertEquals(View.VISIBLE, ads.getVisibility());
		assertTrue(ads.getChildAt(0) instanceof com.google.ads.AdView);
	}

	@Test
	public void aScreenDestroyedWhileItLoadsClosesItsDialog() {
		// The closed gate keeps the load running while the screen is paused, stopped and
		// destroyed; the reset after the test opens the gate again.
		loadGate = new CountDownLatch(1);
		Robolectric.buildActivity(Screen.class).setup().pause().stop().destroy();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Robolectric.buildActivity(TabScreen.class).setup().pause().stop().destroy();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
