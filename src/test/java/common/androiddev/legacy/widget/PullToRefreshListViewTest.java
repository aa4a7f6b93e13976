/*
 * Tests a list whose refresh header sits at position 0 of a HeaderViewListAdapter. Tapping the
 * header, or pulling it fully into view and releasing, starts a refresh, and the header shows a
 * progress state until onRefreshComplete. A tap during a refresh starts nothing. The second test
 * reattaches the list and checks that later adapter changes still reach it.
 */
package common.androiddev.legacy.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import common.androiddev.compat.Ids;
import common.androiddev.compat.Strings;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

	@Test
	public void tapOrPullStartsOneRefreshUntilItIsComplete() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshListView list = new PullToRefreshListView(activity, null);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
		final int[] refreshes = {0};
		list.setOnRefreshListener(new RefreshListener() {
			public void onRefresh() { refreshes[0]++; }
		});
		activity.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();
		// setAdapter wraps the given adapter with the header in front, so the header is fetched
		// through that wrapper at position 0.
		View header = ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list);
		TextView status = header.findViewById(Ids.refreshStatusText);
		View progress = header.findViewById(Ids.refreshProgress);

		header.performClick();
		// This tap lands while the first refresh is running, so the count stays at 1.
		header.performClick();
		assertEquals(1, refreshes[0]);
		assertEquals(activity.getString(Strings.refreshing), status.getText().toString());
		assertEquals(View.VISIBLE, progress.getVisibility());

		list.onRefreshComplete();
		assertEquals(activity.getString(Strings.tapToRefresh), status.getText().toString());
		assertEquals(View.GONE, progress.getVisibility());

		// a pull: the finger drags the header fully into view, then lets go
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		// First visible 0 with 4 of 4 items visible means the header and all three rows are on
		// screen. During a touch scroll this moves the header to release-to-refresh.
		list.onScroll(list, 0, 4, 4);
		assertEquals(activity.getString(Strings.releaseToRefresh), status.getText().toString());
		// Lifting the finger in that state starts the second refresh.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals(2, refreshes[0]);
		assertEquals(activity.getString(Strings.refreshing), status.getText().toString());
	}

	@Test
	public void aListAttachedAgainStillFollowsItsData() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshListView list = new PullToRefreshListView(activity, null);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>(Arrays.asList("a")));
		list.setAdapter(adapter);
		activity.setContentView(list);
		// Replacing the content view detaches the list, and setting it again reattaches it.
		activity.setContentView(new View(activity));
		activity.setContentView(list);
		adapter.add("b");
		// 3 counts the header plus "a" and "b", so the add made after reattaching reached the
		// list.
		assertEquals(3, list.getCount());
	}
}
