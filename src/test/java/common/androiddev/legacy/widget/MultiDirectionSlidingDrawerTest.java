/*
 * Checks a drawer whose first child is the handle and second the panel. A handle click animates
 * the panel open, a locked drawer ignores clicks, and with animateOnClick off a click closes it at
 * once. Listeners record events in order. The main looper is advanced by fixed times so the handle
 * can be seen mid-way and at rest.
 */
package common.androiddev.legacy.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiDirectionSlidingDrawerTest {

	@Test
	public void handleClicksOpenAndCloseThePanelUnlessLocked() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MultiDirectionSlidingDrawer drawer = new MultiDirectionSlidingDrawer(activity, null);
		Button handle = new Button(activity);
		FrameLayout panel = new FrameLayout(activity);
		// The handle is 40 px tall in a 400 px drawer. Closed, its top sits at 400 - 40 = 360;
		// open, it is at 0 with the panel starting at 40.
		drawer.addView(handle, new ViewGroup.LayoutParams(100, 40));
		drawer.addView(panel);
		final List<String> heard = new ArrayList<String>();
		drawer.setOnDrawerOpenListener(new DrawerListener() {
			public void onDrawerOpened() { heard.add("opened"); }
		});
		drawer.setOnDrawerCloseListener(new DrawerStateListener() {
			public void onDrawerClosed() { heard.add("closed"); }
		});
		drawer.setOnDrawerScrollListener(new DrawerAnimationListener() {
			public void onScrollStarted() { heard.add("moving"); }
			public void onScrollEnded() { heard.add("still"); }
		});
		activity.setContentView(drawer, new ViewGroup.LayoutParams(300, 400));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(360, handle.getTop());

		handle.performClick();
		// After 100 ms the handle lies strictly between 360 and 0, which shows an animation rather
		// than a jump.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(handle.getTop() < 360 && handle.getTop() > 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(0, handle.getTop());
		assertEquals(40, panel.getTop());

		// locked is set directly; a click then leaves the open drawer untouched and reports no
		// event.
		drawer.locked = true;
		handle.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(0, handle.getTop());

		drawer.locked = false;
		drawer.animateOnClick = false;
		handle.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(360, handle.getTop());
		// Only the animated open reports scroll start and end; the instant close reports just
		// "closed".
		assertEquals(Arrays.asList("moving", "still", "opened", "closed"), heard);
	}
}
