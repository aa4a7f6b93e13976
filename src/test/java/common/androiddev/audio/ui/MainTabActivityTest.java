/*
 * Checks the main tab screen. Its three tabs, speed player, albums and artists, stay in step with
 * the view pager whether switched by tab or by page; the options menu starts link intents; and
 * Back finishes the screen. It also checks that the screen survives being closed before the player
 * service connects. With the package's AUDIO_PLAY_MODE meta-data set to Tune, the first page must
 * be the vocal workout and the media bar must show only on the list tabs.
 */
package common.androiddev.audio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.TabHost;
import android.widget.TextView;

import common.androiddev.audio.StringIds;
import common.androiddev.audio.ViewIds;
import common.androiddev.audio.a.ItemView;
import common.androiddev.audio.ui.vocaltune.VocalTuneWorkout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

	@Before
	public void setUp() {
		PlayerHost.start();
	}

	static Fragment page(MainTabActivity activity, int index) {
		// Finds a pager page by the tag FragmentPagerAdapter gives its fragments:
		// android:switcher:, the pager's id and the page index. It returns null for a page not yet
		// made.
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + ViewIds.pager + ":" + index);
	}

	private static String indicatorText(TabHost tabHost, String tag) {
		// Reads the label from the tab's indicator, which the screen builds as an ItemView. The
		// spec is looked up by its tag, and the callers pass the tab titles as tags.
		ItemView indicator = (ItemView) shadowOf(shadowOf(tabHost).getSpecByTag(tag)).getIndicatorAsView();
		return ((TextView) indicator.findViewById(ViewIds.itemLabel)).getText().toString();
	}

	@Test
	public void tabsSwitchByTapOrSwipeTheMenuOpensItsLinksAndBackFinishes() {
		MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// Runs queued main-looper work before any page is looked up.
		PlayerHost.idle();
		TabHost tabHost = (TabHost) activity.findViewById(android.R.id.tabhost);
		ViewPager pager = (ViewPager) activity.findViewById(ViewIds.pager);
		String[] titles = { activity.getString(StringIds.speedTab), activity.getString(StringIds.albumTab),
				activity.getString(StringIds.artistTab) };
		for (int i = 0; i < 3; i++) {
			assertEquals(titles[i], indicatorText(tabHost, titles[i]));
		}
		assertTrue(page(activity, 0) instanceof XSpeedPlayer);

		tabHost.setCurrentTab(1); // what a tap on the indicator does
		PlayerHost.idle();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(page(activity, 1) instanceof AlbumListFragment);
		// Setting the pager's page stands for a swipe, and the tab host must follow to tab 2.
		pager.setCurrentItem(2);
		PlayerHost.idle();
		assertEquals(2, tabHost.getCurrentTab());
		assertTrue(page(activity, 2) instanceof ArtistListFragment);

		// The PopupMenu only supplies an empty Menu for onCreateOptionsMenu to fill.
		Menu menu = new PopupMenu(activity, pager).getMenu();
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(ViewIds.menuTwitter));
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertTrue(link.getData().toString().contains("twitter.com"));
		activity.onOptionsItemSelected(menu.findItem(ViewIds.menuUpdate));
		assertEquals("http://updates.example/update.html", shadowOf(activity).getNextStartedActivity().getDataString());
		assertNotNull(menu.findItem(ViewIds.menuSettings));

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	/** A screen closed before the player service has connected closes without a crash. */
	@Test
	public void closesBeforeThePlayerServiceConnects() {
		// The lifecycle never reaches resume and the main looper is never idled; the test passes
		// as long as no call throws.
		Robolectric.buildActivity(MainTabActivity.class).create().start().stop().destroy();
	}

	@Test
	public void tuneModeOpensOnTheWorkoutAndShowsTheBarOnlyOnTheLists() {
		PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
		// Set before the activity is built, so the value is in place whenever the screen reads it.
		info.applicationInfo.metaData.putString("AUDIO_PLAY_MODE", "Tune");
		MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		PlayerHost.idle();
		TabHost tabHost = (TabHost) activity.findViewById(android.R.id.tabhost);
		String tune = activity.getString(StringIds.tuneTab);
		assertEquals(tune, indicatorText(tabHost, tune));
		assertTrue(page(activity, 0) instanceof VocalTuneWorkout);
		// The media bar fragment is hidden on the workout tab. Moving to a list tab shows it, and
		// going back hides it again.
		assertTrue(activity.mediaFragment.isHidden());

		tabHost.setCurrentTab(1);
		PlayerHost.idle();
		assertTrue(!activity.mediaFragment.isHidden());
		tabHost.setCurrentTab(0);
		PlayerHost.idle();
		assertTrue(activity.mediaFragment.isHidden());
	}
}
