/*
 * Robolectric tests that launch SpeedPodActivity and check its three tabs and the pager they
 * drive, the Feeds category list, cover loading in the channel adapter, the Favorites ordering,
 * the Latest list above the playback bar, the options menu and the back key. host() runs before
 * every test and starts the local server and native graphics. saveChannel and downloaded write to
 * the database and preferences before launch(), so the activity finds that data when it starts.
 * Work the activity loads in the background is awaited with waitFor, which polls a condition.
 */
package com.dalterel.speedpod.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.AppServer.waitFor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalterel.speedpod.AppStrings;
import com.dalterel.speedpod.IdResources;
import com.dalterel.speedpod.LayoutIds;
import com.dalterel.speedpod.NativeGraphics;
import com.dalterel.speedpod.RealTabHost;
import com.dalterel.speedpod.database.ChannelDao;
import com.dalterel.speedpod.database.ChannelItemDao;
import com.dalterel.speedpod.database.LatestItemDb;
import com.dalterel.speedpod.model.Channel;
import com.dalterel.speedpod.model.ChannelItem;
import com.dalterel.speedpod.model.DownloadInfo;
import com.dalterel.speedpod.ui.channel.ChannelExpandableListAdapter;
import com.dalterel.speedpod.ui.quotes.QuotesActivity;
import com.dalterel.speedpod.util.FileUtils;
import com.dalterel.speedpod.util.StorageDirs;
import com.evtetro.simplegae.util.SetupConfig;

import common.androiddev.audio.ui.Controller;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.LocalServer;

/**
 * RealTabHost and its tab spec are registered as shadows for the tab widget. Native graphics mode
 * lets real bitmaps decode for the tab icon and cover checks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpeedPodActivityTest {
	// Application context shared by the seeding helpers and the DAO calls. Robolectric gives each
	// test a fresh application.
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void host() throws Exception {
		// Covers and media seeded below point at the local server, so it has to be running before
		// any launch.
		LocalServer.ensureStarted();
		// native graphics start on this thread, before loader threads decode covers (at the same time
		// they would race to set it up)
		NativeGraphics.start();
	}

	// Builds the activity and runs it through setup. It then drains the main looper so messages
	// posted during startup, such as the initial tab or pager selection, have run before any
	// assertion. The controller is returned so a test can drive later lifecycle steps.
	private static ActivityController<SpeedPodActivity> launch() {
		ActivityController<SpeedPodActivity> c = Robolectric.buildActivity(SpeedPodActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return c;
	}


	// The rating is stored through setPosition. The Favorites test treats a position above zero as
	// rated, shows higher ratings first, and breaks ties by the newer lastPlayed.
	private void saveChannel(String guid, String title, int rating, long lastPlayed) {
		Channel ch = new Channel();
		ch.setGuid(guid);
		ch.setTitle(title);
		ch.setPosition(rating);
		ch.setLastPlayed(lastPlayed);
		// Every seeded channel uses the same cover URL.
		ch.setImageLink(LocalServer.BASE_URL + "/images/english.png");
		ChannelDao.saveChannel(ctx, ch, false);
		// the stored catalogue is current, so the tabs do not reload channels.xml
		StorageDirs.getPreferences(ctx).edit().putString("channels_version", "7").commit();
	}

	/** An episode saved with status 2 and recorded as ChannelItemDownloader records a download. */
	private void downloaded(String guid, String title, long savedAt) {
		ChannelItem item = new ChannelItem();
		item.setGuid(guid);
		item.setChannelGuid("chA");
		item.setTitle(title);
		item.setPublishedTime(savedAt);
		item.setStatus(2);
		// The media string holds the URL, a length of 2048 bytes and a type. The Latest row shows
		// that length as "2.00KB", since 2048 / 1024 = 2.00.
		item.parseMedias("http://127.0.0.1:8089/media/" + guid + ".mp3,2048,audio/mpeg");
		ChannelItemDao.saveItem(ctx, item, "chA", false);
		DownloadInfo di = new DownloadInfo();
		// The next id is read from LatestItemDb and becomes the download's state. The counter is
		// then advanced by one, so two calls in a row get distinct ids.
		int id = LatestItemDb.getNextItemId(ctx);
		di.setState(id);
		di.setChannelGuid("chA");
		// The guid, title and saved time go into the file path, temp path and downloaded-bytes
		// fields. The Latest tab then sorts on the time: 2000 comes before 1000.
		di.setFilePath(guid);
		di.setTempPath(title);
		di.setDownloadedBytes(savedAt);
		LatestItemDb.saveItem(ctx, di);
		LatestItemDb.setNextItemId(ctx, id + 1);
	}

	@Test
	public void startShowsThreeTabsAndOpensOnFeedsWhenNoLatestItemIsStored() {
		// Nothing has been stored in LatestItemDb, so the start selects tab 1 (Feeds).
		SpeedPodActivity activity = launch().get();
		TabHost tabs = (TabHost) activity.findViewById(android.R.id.tabhost);
		String[] titles = {"Latest", "Feeds", "Favorites"};
		assertEquals(3, tabs.getTabWidget().getTabCount());
		for (int i = 0; i < 3; i++) {
			// Each indicator's first child is a box holding the title TextView and then the icon
			// ImageView.
			TabIndicatorView tab = (TabIndicatorView) tabs.getTabWidget().getChildTabViewAt(i);
			android.widget.LinearLayout box = (android.widget.LinearLayout) tab.getChildAt(0);
			assertEquals(titles[i], ((TextView) box.getChildAt(0)).getText().toString());
			assertNotNull(((ImageView) box.getChildAt(1)).getDrawable());
		}
		assertEquals(1, tabs.getCurrentTab());
		assertEquals(1, ((ViewPager) activity.findViewById(IdResources.pager)).getCurrentItem());
	}

	@Test
	public void tappingATabMovesThePagerAndSwipingMovesTheTab() {
		SpeedPodActivity activity = launch().get();
		TabHost tabs = (TabHost) activity.findViewById(android.R.id.tabhost);
		ViewPager pager = (ViewPager) activity.findViewById(IdResources.pager);
		// The sync must work both ways and at once: a tap on tab 2 moves the pager to item 2, and
		// setting pager item 0 moves the tab back to 0, with no looper idle in between.
		tabs.getTabWidget().getChildTabViewAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(0);
		assertEquals(0, tabs.getCurrentTab());
	}

	@Test
	public void feedsTabGroupsTheCatalogueByCategoryWithTheFirstGroupOpen() throws Exception {
		SpeedPodActivity activity = launch().get();
		ExpandableListView list = (ExpandableListView) activity.findViewById(android.R.id.list);
		// The category list fills in the background, so the test waits for groups before counting
		// them.
		waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 0);
		// channels.xml has two categories
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		assertEquals("English", ((java.util.Map) list.getExpandableListAdapter().getGroup(0)).get("CATEGORY_TITLE"));
		assertEquals("Science", ((java.util.Map) list.getExpandableListAdapter().getGroup(1)).get("CATEGORY_TITLE"));
		// Only the first category starts expanded.
		assertTrue(list.isGroupExpanded(0));
		assertFalse(list.isGroupExpanded(1));
		assertEquals(View.VISIBLE, list.getVisibility());
	}

	@Test
	public void aFeedsRowReboundToAnotherChannelKeepsThatChannelsCoverWhenTheEarlierDownloadEnds() throws Exception {
		// channel a's cover must be fetched, channel b's is already on disk
		List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		// Row 0 is "english", whose cover must be downloaded. Row 1 is "science", whose cover file
		// is written to disk below.
		for (String name : new String[] {"english", "science"}) {
			Channel ch = new Channel();
			ch.setGuid(name);
			ch.setImageLink(LocalServer.BASE_URL + "/images/" + name + ".png");
			rows.add(new HashMap<String, Object>(Map.of("Channel", ch)));
		}
		// Files.copy without a replace option fails if the target exists, so this relies on the
		// download file being absent at the start.
		File onDisk = FileUtils.getDownloadFile(ctx, LocalServer.BASE_URL + "/images/science.png", "science");
		Files.copy(new File("stubs/www/images/science.png").toPath(), onDisk.toPath());
		AtomicInteger posted = new AtomicInteger();
		// Handler's post and sendMessage calls all pass through sendMessageAtTime. Counting here
		// catches every message the adapter sends to the UI thread.
		Handler ui = new Handler(Looper.getMainLooper()) {
			@Override
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				posted.incrementAndGet();
				return super.sendMessageAtTime(msg, uptimeMillis);
			}
		};
		// One group, "All", holds both channel rows. The child mapping only uses the "Channel" key
		// and binds no view ids.
		ChannelExpandableListAdapter adapter = new ChannelExpandableListAdapter(ctx, List.of(Map.of("CATEGORY_TITLE", "All")), LayoutIds.listviewCategory,
				new String[] {"CATEGORY_TITLE", "CATEGORY_IMAGE"}, new int[] {IdResources.categoryTitle, IdResources.categoryImage},
				List.of(rows), LayoutIds.listviewChannel, new String[] {"Channel"}, new int[] {}, ui, null, null);
		// A null convertView makes the adapter inflate a new row and start fetching the english
		// cover.
		View row = adapter.getChildView(0, 0, false, null, null);
		// The same view is rebound to the science row while the english fetch is still running, as
		// a recycled list row would be.
		adapter.getChildView(0, 1, false, row, null);
		ImageView cover = (ImageView) row.findViewById(IdResources.cover_image);
		// This is captured right after the rebind, before any posted message has run, so it is the
		// cover read from disk.
		Drawable science = cover.getDrawable();
		// The first message through ui is taken as the end of the english fetch. The cover must
		// still be the science drawable after that fetch delivers.
		waitFor(() -> posted.get() == 1);
		assertSame(science, cover.getDrawable());
	}

	@Test
	public void favoritesTabListsRatedChannelsHighestFirstAndTheEmptyViewWhenNoneIsLeft() throws Exception {
		saveChannel("a", "Two old", 2, 100L);
		saveChannel("b", "Unrated", 0, 500L);
		saveChannel("c", "Five", 5, 50L);
		saveChannel("d", "Two new", 2, 200L);
		ActivityController<SpeedPodActivity> c = launch();
		SpeedPodActivity activity = c.get();
		((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		ListView list = (ListView) activity.findViewById(IdResources.channelList);
		// Only a, c and d are rated. b has rating 0 and is left out, so the test waits for three
		// rows.
		waitFor(() -> list.getAdapter().getCount() == 3);
		// c has rating 5 and comes first. d and a both have rating 2, and d's lastPlayed of 200 is
		// newer than a's 100.
		String[] order = {"Five", "Two new", "Two old"};
		for (int i = 0; i < 3; i++) {
			assertEquals(order[i], ((Channel) ((java.util.Map) list.getAdapter().getItem(i)).get("Channel")).getTitle());
		}
		assertEquals(View.GONE, activity.findViewById(IdResources.emptyView).getVisibility());

		for (String guid : new String[] {"a", "c", "d"}) {
			Channel ch = (Channel) ChannelDao.getChannelByGuid(ctx, guid).get(0);
			ch.setPosition(0);
			ChannelDao.updateChannel(ctx, ch);
		}
		// Pausing and resuming makes the tab read the channels again, now all with rating 0.
		c.pause().resume();
		waitFor(() -> list.getAdapter().getCount() == 0);
		assertEquals(View.VISIBLE, activity.findViewById(IdResources.emptyView).getVisibility());
	}

	@Test
	public void latestTabListsDownloadedEpisodesNewestFirstOverThePlaybackBar() throws Exception {
		saveChannel("chA", "English Daily", 0, 0L);
		// Both episodes belong to chA, the channel saved just above.
		downloaded("old", "Old episode", 1000L);
		downloaded("new", "New episode", 2000L);
		// A stored latest count above zero makes the start open on the Latest tab instead of
		// Feeds.
		LatestItemDb.setLatestItemCount(ctx, 2);
		SpeedPodActivity activity = launch().get();
		// with latest items stored the start opens on the Latest tab
		assertEquals(0, ((TabHost) activity.findViewById(android.R.id.tabhost)).getCurrentTab());
		ListView list = (ListView) ((com.handmark.pulltorefresh.library.PullToRefreshListView) activity
				.findViewById(IdResources.list)).j();
		// Waiting for the laid-out children as well as the adapter count makes getChildAt safe to
		// use below.
		waitFor(() -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2);
		View row = list.getChildAt(0);
		assertEquals("New episode", ((TextView) row.findViewById(IdResources.title)).getText().toString());
		assertEquals("Old episode", ((TextView) list.getChildAt(1).findViewById(IdResources.title)).getText().toString());
		assertTrue(((TextView) row.findViewById(IdResources.date)).getText().length() > 0);
		// This comes from the 2048-byte media length given in downloaded().
		assertEquals("2.00KB", ((TextView) row.findViewById(IdResources.size)).getText().toString());
		// a downloaded episode offers its item menu, not a download
		assertEquals(View.VISIBLE, row.findViewById(IdResources.downloadButton).getVisibility());
		assertEquals(View.GONE, row.findViewById(IdResources.deleteButton).getVisibility());
		// the playback bar sits under the list
		int[] barAt = new int[2];
		int[] listAt = new int[2];
		((Controller) activity.findViewById(IdResources.controller)).getLocationInWindow(barAt);
		list.getLocationInWindow(listAt);
		assertTrue(list.getHeight() > 0 && barAt[1] >= listAt[1] + list.getHeight());
	}

	@Test
	public void menuOpensLinksTheAccountScreenAndQuotes() {
		SpeedPodActivity activity = launch().get();
		// A RoboMenu passed to onCreateOptionsMenu receives the inflated items, and clickMenuItem
		// then goes through the activity's item handler.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertNotNull(menu.findItem(IdResources.menu_my_box));

		String[] links = {"twitter.com", "app-updates.example", "com.dalterel.xtune"};
		int[] linkItems = {IdResources.menu_twitter, IdResources.menu_update, IdResources.menu_store};
		// Each link item must start an ACTION_VIEW intent whose data contains the fragment at the
		// same index.
		for (int i = 0; i < 3; i++) {
			shadowOf(activity).clickMenuItem(linkItems[i]);
			Intent view = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertTrue(view.getDataString().contains(links[i]));
		}
		shadowOf(activity).clickMenuItem(IdResources.menu_account);
		assertEquals("com.evtetro.simplegae.ui.member.EditAccount", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(IdResources.menu_quotes);
		Intent quotes = shadowOf(activity).getNextStartedActivity();
		assertEquals(QuotesActivity.class.getName(), quotes.getComponent().getClassName());
		ChannelItem top = quotes.getParcelableExtra("com.dalterel.speedpod.ChannelItem");
		// The quotes screen gets a ChannelItem whose guid is the package name followed by ".top".
		assertEquals(ctx.getPackageName() + ".top", top.getGuid());

		// my box without a nickname: the account dialog; OK opens the account screen, Cancel a toast
		shadowOf(activity).clickMenuItem(IdResources.menu_my_box);
		// With no nickname in SetupConfig's preferences, my box asks for an account instead of
		// opening.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(activity.getString(AppStrings.account_required), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The button's handler runs through the main looper, so it has to be idled before checking
		// the started activity.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("com.evtetro.simplegae.ui.member.EditAccount", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(IdResources.menu_my_box);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(AppStrings.toastMessage), ShadowToast.getTextOfLatestToast());
		// getNextStartedActivity removes each intent it returns, and the OK branch's intent was
		// already taken. A null here means Cancel started nothing.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		// Once a nickname is stored, the same menu item skips the dialog.
		SetupConfig.getPreferences(ctx).edit().putString("SimpleMember.Nickname", "ann").commit();
		shadowOf(activity).clickMenuItem(IdResources.menu_my_box);
		Intent box = shadowOf(activity).getNextStartedActivity();
		assertEquals(QuotesActivity.class.getName(), box.getComponent().getClassName());
		assertTrue(box.getBooleanExtra("quotes.type.mybox", false));
	}

	@Test
	public void backClosesTheOpenScreensAndFinishes() {
		// A second instance is launched so the test can show that back also finishes an earlier
		// open screen, not just the current one.
		SpeedPodActivity other = launch().get();
		SpeedPodActivity activity = launch().get();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		assertTrue(other.isFinishing());
	}
}
