/*
 * Drives the channel screen under Robolectric against a local stub web server. Each test stores
 * the English Daily channel, opens ChannelMainActivity with that channel parcelled into its
 * intent, waits for the episode list to fill, then acts through rows, menus, dialogs and toasts
 * while checking the database and files. Helpers load the feed into the database, fake a finished
 * download by copying a served MP3 into the episode's media path with status 2, and read episodes
 * back by guid. The tall-screen qualifier keeps all five rows laid out, so rows can be reached by
 * child index.
 */
package com.dalterel.speedpod.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.AppServer.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalterel.speedpod.IdResources;
import com.dalterel.speedpod.NativeGraphics;
import com.dalterel.speedpod.RealTabHost;
import com.dalterel.speedpod.database.ChannelDao;
import com.dalterel.speedpod.database.ChannelItemDao;
import com.dalterel.speedpod.model.Channel;
import com.dalterel.speedpod.model.ChannelItem;
import com.dalterel.speedpod.util.FileUtils;
import com.dalterel.speedpod.util.StorageDirs;
import com.evtetro.simplegae.util.SetupConfig;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import common.androiddev.audio.service.IEncodeService;
import common.androiddev.audio.ui.Controller;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class}, qualifiers = "h1000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChannelMainActivityTest {
	// Intent extra key that carries the Channel; the first test checks that the main screen uses
	// the same key.
	private static final String EXTRA = "com.dalterel.speedpod.Channel";
	private final Context ctx = RuntimeEnvironment.getApplication();
	// Built and saved before each test; some tests replace it with the stored copy or change
	// fields that travel only through the intent.
	private Channel channel;

	@Before
	public void host() throws Exception {
		// The stub server must be running before the channel's links are built from its BASE_URL.
		LocalServer.ensureStarted();
		NativeGraphics.start();
		// the channel as the Feeds tab stores it from channels.xml
		channel = new Channel();
		channel.setGuid(LocalServer.BASE_URL + "/feeds/english.xml");
		channel.setLink(LocalServer.BASE_URL + "/feeds/english.xml");
		channel.setTitle("English Daily");
		channel.setImageLink(LocalServer.BASE_URL + "/images/english.png");
		ChannelDao.saveChannel(ctx, channel, false);
	}


	/** Opens the screen with the intent as Android hands it over: its extras parcelled. */
	private ActivityController<ChannelMainActivity> open(Intent intent) {
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent delivered = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		// Without this class loader the rebuilt intent's extras could not unparcel the Channel.
		delivered.setExtrasClassLoader(Channel.class.getClassLoader());
		ActivityController<ChannelMainActivity> c = Robolectric.buildActivity(ChannelMainActivity.class, delivered).setup();
		// Runs the tasks posted during setup before the test looks at any view.
		shadowOf(Looper.getMainLooper()).idle();
		return c;
	}

	private ActivityController<ChannelMainActivity> open() {
		return open(new Intent(ctx, ChannelMainActivity.class).putExtra(EXTRA, channel));
	}

	private static ListView list(Activity activity) {
		return (ListView) ((PullToRefreshListView) activity.findViewById(IdResources.list)).j();
	}

	/** The episode list once all its rows show (the screen is tall enough for them). */
	private static ListView shown(Activity activity, int count) throws InterruptedException {
		ListView list = list(activity);
		// The adapter can hold all rows before layout has created their views; tests index rows
		// with getChildAt, so both counts must match.
		waitFor(() -> list.getAdapter().getCount() == count && list.getChildCount() == count);
		return list;
	}

	private static ChannelItem item(ListView list, int i) {
		// Each adapter entry is a Map whose "ChannelItem" key holds the episode.
		return (ChannelItem) ((Map) list.getAdapter().getItem(i)).get("ChannelItem");
	}

	private static List<String> guids(ListView list) {
		List<String> guids = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			guids.add(item(list, i).getGuid());
		}
		return guids;
	}

	private ChannelItem stored(String guid) {
		// Returns null when the guid is not stored, for example after deleteItem.
		List items = ChannelItemDao.getItemsByGuid(ctx, guid, channel.getGuid());
		return items.isEmpty() ? null : (ChannelItem) items.get(0);
	}

	/** The channel's feed loaded into the database, as the list loads it. */
	private void feedLoaded() {
		channel.createHandler().loadItems(ctx, channel, true);
	}

	/** The episode's media file in place (the served MP3) and its status 2, as a download leaves them. */
	private File downloaded(String guid, String media) throws Exception {
		ChannelItem item = stored(guid);
		// Only the first enclosure is treated as the episode's download.
		rss.parser.model.Enclosure enc = (rss.parser.model.Enclosure) item.getMediaList().get(0);
		File file = FileUtils.getMediaFile(ctx, item, channel.getGuid(), enc.getUrl(), enc.getType());
		file.getParentFile().mkdirs();
		// The source path is relative to the working directory; REPLACE_EXISTING lets the copy
		// succeed when the target already exists.
		Files.copy(new File("stubs/www/media/" + media).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		item.setStatus(2);
		ChannelItemDao.updateItem(ctx, item, channel.getGuid());
		return file;
	}

	private static AlertDialog chooseIn(AlertDialog dialog, int choice) {
		// Idling the main looper afterwards lets the work that the click posts finish before the
		// caller checks the result.
		shadowOf(dialog).clickOnItem(choice);
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void opensFromFeedsAndFavoritesWithRequestCodeOneAndTheResultComesBackToTheTab() throws Exception {
		// setup() runs the main screen through create, start and resume, so its Feeds list begins
		// loading.
		ActivityController<SpeedPodActivity> start = Robolectric.buildActivity(SpeedPodActivity.class).setup();
		SpeedPodActivity main = start.get();
		ExpandableListView feeds = (ExpandableListView) main.findViewById(android.R.id.list);
		// More than one child means the open group has laid out at least one child row under its
		// header.
		waitFor(() -> feeds.getExpandableListAdapter() != null && feeds.getExpandableListAdapter().getGroupCount() > 0
				&& feeds.getChildCount() > 1);
		// the first group is open: its first child row is English Daily
		View row = feeds.getChildAt(1);
		assertEquals("English Daily", ((TextView) row.findViewById(IdResources.title)).getText().toString());
		ShadowActivity shadow = shadowOf(main);
		row.performClick();
		// Each call takes the next recorded start, so fromRow and fromStart hold the row tap and
		// the button tap in that order.
		ShadowActivity.IntentForResult fromRow = shadow.getNextStartedActivityForResult();
		row.findViewById(IdResources.start_button).performClick();
		ShadowActivity.IntentForResult fromStart = shadow.getNextStartedActivityForResult();
		for (ShadowActivity.IntentForResult started : new ShadowActivity.IntentForResult[] {fromRow, fromStart}) {
			assertEquals(ChannelMainActivity.class.getName(), started.intent.getComponent().getClassName());
			// the support fragment puts its index in the upper bits
			assertEquals(1, started.requestCode & 0xffff);
			// The channel must reach the screen by guid through the same extra key as a direct
			// open.
			assertEquals(channel.getGuid(), ((Channel) started.intent.getParcelableExtra(EXTRA)).getGuid());
		}

		// rated on the channel screen, the rating comes back to the Feeds row
		start.pause().stop();
		// Opens the screen from the intent the row tap started, through the same parcel round trip
		// as every other open.
		ChannelMainActivity screen = open(fromRow.intent).get();
		((RatingBar) screen.findViewById(IdResources.channelRating)).setRating(3);
		screen.finish();
		// The screen's result is handed to the main screen through its shadow; the resumed Feeds
		// row must then show rating 3.
		shadow.receiveResult(fromRow.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		start.start().resume();
		waitFor(() -> ((RatingBar) feeds.getChildAt(1).findViewById(IdResources.rating)).getRating() == 3);

		// and the channel is a favorite now: a tap on its Favorites row opens it the same way
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		// On tab 2 this list holds the favorites; the rated channel must be its only row.
		ListView favorites = (ListView) main.findViewById(IdResources.channelList);
		waitFor(() -> favorites.getAdapter().getCount() == 1 && favorites.getChildCount() == 1);
		favorites.getChildAt(0).performClick();
		ShadowActivity.IntentForResult fromFavorites = shadow.getNextStartedActivityForResult();
		assertEquals(ChannelMainActivity.class.getName(), fromFavorites.intent.getComponent().getClassName());
		assertEquals(1, fromFavorites.requestCode & 0xffff);
		// The rating set on the channel screen travels as the channel's position: 3 here.
		assertEquals(3, ((Channel) fromFavorites.intent.getParcelableExtra(EXTRA)).getPosition());
	}

	@Test
	public void infoShowsCoverTitleSubtitleDateAndTheRatingFromPosition() throws Exception {
		// once the feed has loaded, the stored channel has the feed's description as its subtitle
		feedLoaded();
		// Re-read from the database so the subtitle stored by the feed load is present; the fields
		// set next change only this copy, which reaches the screen through the intent.
		channel = (Channel) ChannelDao.getChannelByGuid(ctx, channel.getGuid()).get(0);
		// The pubDate string is expected in the channelAuthor view, and pubTime, formatted, in
		// channelDate.
		channel.setPubDate("Mon, 06 Jan 2014 09:00:00 +0000");
		channel.setPubTime(1388998800000L);
		// Position 2 must show as a rating of 2 stars.
		channel.setPosition(2);
		ActivityController<ChannelMainActivity> c = open();
		ChannelMainActivity activity = c.get();
		assertEquals("English Daily", activity.getTitle().toString());
		assertEquals("English Daily", ((TextView) activity.findViewById(IdResources.channelTitle)).getText().toString());
		assertEquals("Short everyday English lessons.", ((TextView) activity.findViewById(IdResources.channelSubtitle)).getText().toString());
		assertEquals("Mon, 06 Jan 2014 09:00:00 +0000", ((TextView) activity.findViewById(IdResources.channelAuthor)).getText().toString());
		// The date is expected in the default SimpleDateFormat pattern for the current locale,
		// from pubTime.
		assertEquals(new SimpleDateFormat().format(new Date(1388998800000L)),
				((TextView) activity.findViewById(IdResources.channelDate)).getText().toString());
		assertEquals(2f, ((RatingBar) activity.findViewById(IdResources.channelRating)).getRating(), 0f);

		// the rows fetch the channel's cover from its link; the info shows it from then on
		File cover = FileUtils.getDownloadFile(ctx, channel.getImageLink(), channel.getGuid());
		// Waiting for the five rows lets the cover download that the rows start begin; the file
		// then only has to become non-empty.
		shown(activity, 5);
		waitFor(() -> cover.length() > 0);
		// A pause and resume makes the info area read the cover again, now that the file is
		// present.
		c.pause().resume();
		assertNotNull(((ImageView) activity.findViewById(IdResources.channelImage)).getDrawable());
	}

	@Test
	public void episodesComeFromTheFeedFirstThenTheDatabaseNewestFirstWithoutHiddenOnesAndRefreshReloads() throws Exception {
		// No feedLoaded() here: the database has no items yet, so the list must come from the
		// feed.
		ActivityController<ChannelMainActivity> c = open();
		ChannelMainActivity activity = c.get();
		// no stored items: the feed is loaded (and stored)
		ListView list = shown(activity, 5);
		// Newest first: guid 5 on top down to 1.
		assertEquals(List.of("english-daily-5", "english-daily-4", "english-daily-3", "english-daily-2", "english-daily-1"), guids(list));
		assertEquals("Lesson 5: At the airport", ((TextView) list.getChildAt(0).findViewById(IdResources.title)).getText().toString());
		// the enclosure's declared length, before any download (no test downloads english-daily-1)
		assertEquals("12.24KB", ((TextView) list.getChildAt(4).findViewById(IdResources.size)).getText().toString());
		// With rows present the empty view stays hidden.
		assertEquals(View.GONE, activity.findViewById(IdResources.empty).getVisibility());
		// The first screen is stopped before a second one opens on the changed database.
		c.pause().stop();

		// the stored items: a hidden one (status 3) is left out, a lost one stays away
		ChannelItem hidden = stored("english-daily-3");
		// Status 3 marks an episode hidden; the reopened list must leave it out.
		hidden.setStatus(3);
		ChannelItemDao.updateItem(ctx, hidden, channel.getGuid());
		// The deleted episode must not come back from the database alone; only a feed refresh
		// restores it.
		ChannelItemDao.deleteItem(ctx, stored("english-daily-5"), channel.getGuid());
		activity = open().get();
		list = shown(activity, 3);
		assertEquals(List.of("english-daily-4", "english-daily-2", "english-daily-1"), guids(list));
		assertEquals("12.24KB", ((TextView) list.getChildAt(2).findViewById(IdResources.size)).getText().toString());

		// the menu's refresh reads the feed again: the lost one comes back, the hidden one stays out
		RoboMenu menu = new RoboMenu(activity);
		// The options menu is built by hand into a RoboMenu, so the test can check that the
		// bulk-actions item is present.
		activity.onCreateOptionsMenu(menu);
		assertNotNull(menu.findItem(IdResources.menu_actions));
		shadowOf(activity).clickMenuItem(IdResources.menuRefresh);
		// An effectively final copy for the lambda below.
		ListView refreshed = list;
		// Four rows: the five feed episodes minus hidden english-daily-3.
		waitFor(() -> refreshed.getAdapter().getCount() == 4);
		assertEquals(List.of("english-daily-5", "english-daily-4", "english-daily-2", "english-daily-1"), guids(list));
	}

	@Test
	public void itemMenuDeletesTheDownloadOrDeletesAndHidesTheEpisode() throws Exception {
		feedLoaded();
		File four = downloaded("english-daily-4", "english-04.mp3");
		File two = downloaded("english-daily-2", "english-02.mp3");
		ChannelMainActivity activity = open().get();
		// Newest first, so child 1 is english-daily-4 and child 3 is english-daily-2.
		ListView list = shown(activity, 5);

		// a downloaded row offers its item menu; choice 0 deletes the file and resets the status
		list.getChildAt(1).findViewById(IdResources.downloadButton).performClick();
		// Choice 0 only removes the file and sets status 0; the row stays, so the count remains 5.
		chooseIn(ShadowAlertDialog.getLatestAlertDialog(), 0);
		assertFalse(four.exists());
		assertEquals(0, stored("english-daily-4").getStatus());
		assertEquals(5, list.getAdapter().getCount());

		// choice 1 also hides it: status 3 and the row goes
		list.getChildAt(3).findViewById(IdResources.downloadButton).performClick();
		// Choice 1 also hides: status 3, and the list drops to 4 rows.
		chooseIn(ShadowAlertDialog.getLatestAlertDialog(), 1);
		assertFalse(two.exists());
		assertEquals(3, stored("english-daily-2").getStatus());
		assertFalse(guids(list).contains("english-daily-2"));
		assertEquals(4, list.getAdapter().getCount());
	}

	@Test
	public void bulkActionsResetAllHideTheFirstOrDeleteAll() throws Exception {
		feedLoaded();
		// The copied file need not match the guid; english-01.mp3 stands in the place of episode
		// 5's media.
		File five = downloaded("english-daily-5", "english-01.mp3");
		File three = downloaded("english-daily-3", "english-03.mp3");
		ChannelMainActivity activity = open().get();
		ListView list = shown(activity, 5);

		// 0: every download deleted and every item back to status 0, rows kept
		shadowOf(activity).clickMenuItem(IdResources.menu_actions);
		// Choice 0 deletes every download and sets every item back to status 0; all 5 rows stay.
		chooseIn(ShadowAlertDialog.getLatestAlertDialog(), 0);
		assertFalse(five.exists() || three.exists());
		assertEquals(0, stored("english-daily-5").getStatus());
		assertEquals(0, stored("english-daily-3").getStatus());
		assertEquals(5, list.getAdapter().getCount());

		// 1: the first item hidden and removed
		shadowOf(activity).clickMenuItem(IdResources.menu_actions);
		// Choice 1 acts on the first listed item, english-daily-5, which becomes status 3 and
		// leaves the list.
		chooseIn(ShadowAlertDialog.getLatestAlertDialog(), 1);
		assertEquals(3, stored("english-daily-5").getStatus());
		assertEquals(List.of("english-daily-4", "english-daily-3", "english-daily-2", "english-daily-1"), guids(list));

		// 2: the listed items deleted (the hidden one stays stored), the list emptied
		shadowOf(activity).clickMenuItem(IdResources.menu_actions);
		// Choice 2 deletes the 4 listed items from the database; hidden english-daily-5 was no
		// longer listed, so it is the one item left.
		chooseIn(ShadowAlertDialog.getLatestAlertDialog(), 2);
		assertEquals(0, list.getAdapter().getCount());
		List left = ChannelItemDao.getItemsByChannel(ctx, channel.getGuid());
		assertEquals(1, left.size());
		assertEquals("english-daily-5", ((ChannelItem) left.get(0)).getGuid());
	}

	@Test
	public void exportCopiesTheFileOfTheChosenTypeAndSaysSo() throws Exception {
		feedLoaded();
		File audio = downloaded("english-daily-4", "english-04.mp3");
		// the episode also carries a downloaded video
		ChannelItem four = stored("english-daily-4");
		// A second enclosure gives the episode a video as well; updateItem stores it with the
		// item.
		rss.parser.model.Enclosure clip = new rss.parser.model.Enclosure();
		clip.setUrl(LocalServer.BASE_URL + "/media/english-04.m4v");
		clip.setType("video/x-m4v");
		four.addMedia(clip);
		ChannelItemDao.updateItem(ctx, four, channel.getGuid());
		File video = FileUtils.getMediaFile(ctx, four, channel.getGuid(), clip.getUrl(), clip.getType());
		video.getParentFile().mkdirs();
		// Three bytes, so the length check tells the exported video apart from the audio.
		Files.write(video.toPath(), new byte[] {1, 2, 3});
		ChannelMainActivity activity = open().get();
		ListView list = shown(activity, 5);

		// long press: 1 exports the video, 0 the audio
		File[] picked = {audio, video};
		// The video (choice 1) is exported first, then the audio (choice 0); picked is indexed by
		// the choice.
		for (int choice : new int[] {1, 0}) {
			list.getChildAt(1).performLongClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Export", shadowOf(dialog).getTitle().toString());
			// Cleared before each choice, so the wait below sees this export's toast and not the
			// previous one.
			ShadowToast.reset();
			chooseIn(dialog, choice);
			waitFor(() -> ShadowToast.getLatestToast() != null);
			File file = picked[choice];
			// The toast names the source file's absolute path, and the copy keeps its file name in
			// the export folder.
			assertEquals("Export Complete:" + file.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
			File exported = new File(StorageDirs.getExportDir(ctx), file.getName());
			assertTrue(exported.exists());
			assertEquals(file.length(), exported.length());
		}
	}

	@Test
	public void exportFailsTrulyWhenNoFileOfTheChosenTypeIsThere() throws Exception {
		// No feedLoaded() and no download: the rows come from the feed on open, and no media file
		// exists.
		ChannelMainActivity activity = open().get();
		ListView list = shown(activity, 5);

		// audio chosen, but the episode was never downloaded: nothing is copied
		ChannelItem five = item(list, 0);
		rss.parser.model.Enclosure enc = (rss.parser.model.Enclosure) five.getMediaList().get(0);
		// The media path is needed only for its file name, which must not appear in the export
		// folder.
		File media = FileUtils.getMediaFile(ctx, five, channel.getGuid(), enc.getUrl(), enc.getType());
		list.getChildAt(0).performLongClick();
		chooseIn(ShadowAlertDialog.getLatestAlertDialog(), 0);
		waitFor(() -> ShadowToast.getLatestToast() != null);
		// A failed export must be reported as failed, with nothing copied.
		assertEquals("Export Failed", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(StorageDirs.getExportDir(ctx), media.getName()).exists());
	}

	/** The playback engine (another part) as far as the bar calls it: records what it is asked to play. */
	static final class Engine extends Binder implements IEncodeService {
		/**
		 * The input path passed to startEncode; null until something is played.
		 */
		String played;
		/**
		 * The play flag passed with that input path.
		 */
		boolean toPlay;

		/**
		 * The only call that records anything; every other method does nothing or returns a fixed
		 * value.
		 */
		public void startEncode(String in, String out, int format, int num, int den, int mode, boolean play) {
			played = in;
			toPlay = play;
		}

		public void stopEncode(boolean flag) {}
		public boolean setRepeatA() { return false; }
		public boolean setRepeatB() { return false; }
		public void clearRepeat() {}
		public void clearRepeatA() {}
		public void clearRepeatB() {}
		public boolean toggleRepeat() { return false; }
		public void bookmark() {}
		public String[] isEncoding() { return null; }
		public void setVocalTuneMode(int mode) {}
		public void pause() {}
		public boolean setRepeatAinSec(int time) { return false; }
		public boolean setRepeatBinSec(int time) { return false; }
		public int getState() { return 0; }
		public void releaseService() {}
		public String getNowFile() { return null; }
		/**
		 * Returns itself, since this class is the Binder.
		 */
		public android.os.IBinder asBinder() { return this; }
	}

	@Test
	public void listenPlaysTheLocalMp3MarksItAndSharesNowListening() throws Exception {
		feedLoaded();
		File four = downloaded("english-daily-4", "english-04.mp3");
		// sharing switched on (the account screen's switches)
		SetupConfig.getPreferences(ctx).edit().putBoolean("Social.Twitter", true).putBoolean("Social.Facebook", true).commit();
		ChannelMainActivity activity = open().get();
		ListView list = shown(activity, 5);
		Engine engine = new Engine();
		((Controller) activity.findViewById(IdResources.controller)).setService(engine);

		// Child 1 is english-daily-4; tapping its image starts listening.
		list.getChildAt(1).findViewById(IdResources.channelImage).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// The engine must get the local file's absolute path and be told to play it.
		assertEquals(four.getAbsolutePath(), engine.played);
		assertTrue(engine.toPlay);
		// Listening sets the played episode's stored position to 1.
		assertEquals(1, stored("english-daily-4").getPosition());
		// not signed in: both networks ask to authorise, which the stand-ins refuse
		assertTrue(ShadowToast.showedToast("Twitter sign-in failed"));
		// The sign-in failure toasts show that the share path was taken for both switches.
		assertTrue(ShadowToast.showedToast("Facebook sign-in failed"));
	}

	@Test
	public void listenSharesNothingWhileSharingIsOff() throws Exception {
		feedLoaded();
		downloaded("english-daily-4", "english-04.mp3");
		ChannelMainActivity activity = open().get();
		ListView list = shown(activity, 5);
		Engine engine = new Engine();
		((Controller) activity.findViewById(IdResources.controller)).setService(engine);

		// The same tap as in the sharing test, but neither switch was set in this test.
		list.getChildAt(1).findViewById(IdResources.channelImage).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertNotNull(engine.played);
		// Something was played, yet no toast at all means no sign-in was attempted.
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void menuHomeFinishesAndBackGoesBack() {
		ChannelMainActivity activity = open().get();
		// The Home menu item must finish the screen.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(activity.isFinishing());

		ChannelMainActivity other = open().get();
		// Down and up are both dispatched, the way a real key press arrives.
		other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(other.isFinishing());
	}
}
