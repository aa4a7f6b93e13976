/*
 * Exercises PoweredActivity's ad rotation through AdScreen, which builds its layout in code and
 * records the class name of each view added to its ad container. launch sets retryCount between
 * create and start, so the rotation begins with a chosen number of switches left. It then drains
 * the main looper, so the whole chain of hand-offs runs at once and the recorded names give the
 * order in which networks were tried. adSuspended and suspendedAt are static and shared by every
 * instance, so the flag is reset around each test.
 */
package common.androiddev.compat.adv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PoweredActivityTest {

	/** The caller: a screen with an ad container and a status line, built in code. */
	public static class AdScreen extends PoweredActivity {
		static final int AD_ID = 0x101;
		static final int STATUS_ID = 0x102;
		/**
		 * Collects every addView on the ad container in order; tests compare it with the expected
		 * sequence of networks.
		 */
		final List<String> shown = new ArrayList<String>();

		@Override
		public void setContentView(int layoutId) {
			// Ignores the layout id and builds the ad container and status line directly, so no
			// layout resource is needed.
			LinearLayout root = new LinearLayout(this);
			LinearLayout ads = new LinearLayout(this) {
				@Override
				public void addView(View child, int index, ViewGroup.LayoutParams params) {
					shown.add(child.getClass().getSimpleName());
					super.addView(child, index, params);
				}
			};
			ads.setId(AD_ID);
			TextView status = new TextView(this);
			status.setId(STATUS_ID);
			root.addView(ads);
			root.addView(status);
			setContentView(root);
		}

		/**
		 * Never used as a resource, because setContentView above ignores its argument.
		 */
		@Override protected int getLayoutId() { return 1; }
		@Override protected boolean hasNoTitle() { return false; }
		@Override protected int getAdContainerId() { return AD_ID; }
		@Override protected boolean shouldKeepScreenOn() { return false; }
		@Override protected int getStatusTextId() { return STATUS_ID; }
		@Override protected String getNendApiKey() { return "key"; }
		@Override protected int getNendSpotId() { return 1; }
	}

	@Before
	public void setUp() {
		PoweredActivity.adSuspended = false;
	}

	@After
	public void tearDown() {
		PoweredActivity.adSuspended = false;
	}

	private static void setAudioInitParam(String value) {
		Application app = RuntimeEnvironment.getApplication();
		Bundle meta = new Bundle();
		meta.putString("AUDIO_INIT_PARAM", value);
		// Replaces the whole metaData bundle, so AUDIO_INIT_PARAM is the only entry the activity
		// can read.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
	}

	/** Launches the screen with only the given number of switches left (each switch runs a full gc). */
	private static AdScreen launch(int switchesLeft) {
		ActivityController<AdScreen> controller = Robolectric.buildActivity(AdScreen.class).create();
		// The limit is 20 switches, so launch(8) starts the count at 12.
		controller.get().retryCount = 20 - switchesLeft;
		controller.start().postCreate(null).resume().visible();
		// Drains every posted switch so the chain is finished when launch returns.
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	/**
	 * Repeats the order cyclically up to count entries: cycle(5, "a", "b", "c") gives a, b, c, a,
	 * b.
	 */
	private static List<String> cycle(int count, String... order) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < count; i++) list.add(order[i % order.length]);
		return list;
	}

	@Test
	public void failuresMoveThroughTheOrderAndStopAfterTwentySwitches() {
		setAudioInitParam("admob-unit");
		AdScreen screen = launch(8);

		// Eight switches left give nine views, the first attempt plus eight switches, with the
		// ninth, index 8 % 4 = 0, back on Nend. retryCount climbs from 12 to 21 and only the last
		// view stays in the container.
		assertEquals(cycle(9, "NendAdView", "AdView", "AMoAdView", "ZalterenViewFix"), screen.shown);
		assertEquals(21, screen.retryCount);
		LinearLayout ads = screen.findViewById(AdScreen.AD_ID);
		assertEquals(1, ads.getChildCount());
		assertEquals(AdNetwork.Nend, screen.currentNetwork);
	}

	@Test
	public void presetOrderWithoutAdMobRunsThroughMedibaAndMillennial() {
		// Without AUDIO_INIT_PARAM no AdView appears, and three switches give four views.
		AdScreen screen = launch(3);
		assertEquals(Arrays.asList("NendAdView", "AMoAdView", "ZalterenViewFix", "NendAdView"), screen.shown);

		screen.shown.clear();
		// Clears both the recorded names and the stored order, then restarts the chain with 20 -
		// 14 = 6 switches left. That yields seven views over a five-network cycle.
		screen.networkOrder.clear();
		screen.retryCount = 14;
		screen.callAMoAd_ZalteRen_AdMaker_AdMob();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(cycle(7, "AMoAdView", "ZalterenViewFix", "NendAdView", "MasAdView", "MMAdView"), screen.shown);
	}

	@Test
	public void suspensionHidesAdsUntilTheHourIsOver() {
		setAudioInitParam("admob-unit");
		PoweredActivity.adSuspended = true;
		// Suspension starting now hides the ad container and adds no ad view.
		PoweredActivity.suspendedAt = System.currentTimeMillis();
		ActivityController<AdScreen> controller = Robolectric.buildActivity(AdScreen.class).setup();
		AdScreen screen = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		LinearLayout ads = screen.findViewById(AdScreen.AD_ID);

		assertEquals(View.GONE, ads.getVisibility());
		assertEquals(0, screen.shown.size());
		controller.pause().resume();
		assertEquals(View.GONE, ads.getVisibility());
		assertEquals(View.GONE, screen.findViewById(AdScreen.STATUS_ID).getVisibility());

		// Moves the start just over an hour back, 60 * 60 * 1000 ms plus 1, so the next resume
		// finds the suspension expired and shows the container.
		PoweredActivity.suspendedAt = System.currentTimeMillis() - 60 * 60 * 1000 - 1;
		controller.pause().resume();
		assertEquals(View.VISIBLE, ads.getVisibility());
	}
}
