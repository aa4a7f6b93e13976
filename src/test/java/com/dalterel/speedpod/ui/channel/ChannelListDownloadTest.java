/*
 * These tests set up in a fixed order. They save the channel, load its episodes from the feed and
 * add the gated episode. They then empty the channel's audio folder, turn on real service binding
 * and open ChannelMainActivity, waiting until six rows are laid out. Stored status 0 means not
 * downloaded, 1 queued or downloading, and 2 downloaded, as the assertions show. Helpers find a
 * row by episode guid and read items from the database afresh on each call. tearDown opens the
 * gate and waits until long-lesson leaves status 1 before stopping the gated host.
 */
package com.dalterel.speedpod.ui.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.AppServer.waitFor;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.dalterel.speedpod.AppStrings;
import com.dalterel.speedpod.IdResources;
import com.dalterel.speedpod.NativeGraphics;
import com.dalterel.speedpod.RealTabHost;
import com.dalterel.speedpod.database.ChannelDao;
import com.dalterel.speedpod.database.ChannelItemDao;
import com.dalterel.speedpod.model.Channel;
import com.dalterel.speedpod.model.ChannelItem;
import com.dalterel.speedpod.ui.ChannelMainActivity;
import com.dalterel.speedpod.util.FileUtils;
import com.dalterel.speedpod.util.StorageDirs;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import com.dalterel.speedpod.service.GatedHost;

import rss.parser.model.Enclosure;
import stubs.server.LocalServer;

/**
 * Row taps on the channel screen's episode list, with DownloadService bound as the app binds it and
 * the feed and media served by the local server stand-in; one long episode comes from a host whose
 * body waits half way at a gate.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a tall screen shows all six rows under the channel info
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class}, qualifiers = "w360dp-h1600dp")
public class ChannelListDownloadTest {
	private final Application app = RuntimeEnvironment.getApplication();
	// Serves the long-lesson media body and holds it at the gate until open() is called.
	private GatedHost gated;
	private Channel channel;
	private ListView list;

	@Before
	public void openChannelScreen() throws Exception {
		LocalServer.ensureStarted();
		NativeGraphics.start();
		gated = new GatedHost();
		channel = new Channel();
		channel.setGuid(LocalServer.BASE_URL + "/feeds/english.xml");
		channel.setLink(channel.getGuid());
		channel.setTitle("English Daily");
		ChannelDao.saveChannel(app, channel, false);
		// Fetches the english feed from the local server and stores its episodes for the channel.
		channel.createHandler().loadItems(app, channel, true);
		// Adds the long-lesson episode, whose media comes from the gated host.
		gated.saveItem(app, channel);
		// StorageDirs keeps its folders for the whole run: no file from an earlier test
		for (File f : StorageDirs.getAudioDir(app, channel.getGuid()).listFiles()) {
			f.delete();
		}

		// as the start hosts the app: binding creates the service
		System.setProperty("robolectric.bindRealServices", "true");
		ChannelMainActivity screen = Robolectric.buildActivity(ChannelMainActivity.class,
				new Intent(app, ChannelMainActivity.class).putExtra("com.dalterel.speedpod.Channel", channel)).setup().get();
		list = (ListView) ((PullToRefreshListView) screen.findViewById(IdResources.list)).j();
		// Six rows, all laid out, are needed so row() can reach every episode's view.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6 && list.getChildCount() == 6);
	}

	@After
	public void tearDown() throws Exception {
		gated.open();
		// Opening the gate lets any running transfer end. Waiting until status is no longer 1
		// keeps its download from running on into the next test.
		waitFor(() -> stored("long-lesson").getStatus() != 1);
		gated.stop();
		// Cleared so tests run later in the same JVM do not bind real services.
		System.clearProperty("robolectric.bindRealServices");
	}

	private ChannelItem stored(String guid) {
		return (ChannelItem) ChannelItemDao.getItemsByGuid(app, guid, channel.getGuid()).get(0);
	}

	private View row(String guid) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (guid.equals(((ChannelItem) ((Map) list.getAdapter().getItem(i)).get("ChannelItem")).getGuid())) {
				// Adapter positions are turned into child indexes by subtracting the first visible
				// position. An episode with no row returns null.
				return list.getChildAt(i - list.getFirstVisiblePosition());
			}
		}
		return null;
	}

	private ProgressBar rowProgress(String guid) {
		return (ProgressBar) row(guid).findViewById(IdResources.progress);
	}

	private File mediaFile(String guid) {
		ChannelItem item = stored(guid);
		Enclosure enc = (Enclosure) item.getMediaList().get(0);
		// The path is computed from the first enclosure the same way the download names its target
		// file.
		return FileUtils.getMediaFile(app, item, channel.getGuid(), enc.getUrl(), enc.getType());
	}

	private Notification downloadNotification() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(AppStrings.download_title);
	}

	private static int progressOf(Context ctx, Notification n) {
		// The notification's RemoteViews are applied into a throwaway parent so its progress bar
		// value can be read.
		return ((ProgressBar) n.contentView.apply(ctx, new FrameLayout(ctx)).findViewById(IdResources.download_progress)).getProgress();
	}

	/** A tap on the row, then OK in the "cancel download?" dialog it brings up. */
	private void tapAndConfirmCancel(String guid) {
		row(guid).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aTapQueuesTheEpisodeAndItsRowAndNotificationFollowTheDownloadUntilDownloaded() throws Exception {
		row("long-lesson").performClick();
		// The tap moves the episode to status 1 at once, before any transfer runs.
		assertEquals(1, stored("long-lesson").getStatus());
		assertEquals(View.VISIBLE, rowProgress("long-lesson").getVisibility());

		// The gate holds the body half way, so 500000 of 1000000 bytes gives 50 percent in both
		// the row and the notification.
		waitFor(() -> rowProgress("long-lesson").getProgress() == 50);
		assertEquals(50, progressOf(app, downloadNotification()));

		gated.open();
		waitFor(() -> row("long-lesson").findViewById(IdResources.downloadButton).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, rowProgress("long-lesson").getVisibility());
		assertEquals(2, stored("long-lesson").getStatus());
		// The full 1000000-byte body lands once the gate opens.
		assertEquals(1000000, mediaFile("long-lesson").length());
		assertEquals(null, downloadNotification());
	}

	@Test
	public void okInTheCancelDialogStopsTheRunningDownloadAndDropsAQueuedOne() throws Exception {
		row("long-lesson").performClick();
		waitFor(() -> rowProgress("long-lesson").getProgress() == 50);
		// This episode queues behind long-lesson, which is still held at the gate.
		row("english-daily-3").performClick();
		assertEquals(1, stored("english-daily-3").getStatus());

		// The queued one is cancelled first, while long-lesson is still running.
		tapAndConfirmCancel("english-daily-3");
		tapAndConfirmCancel("long-lesson");
		// The gate must open so the stopped transfer can return and its status can change.
		gated.open();
		waitFor(() -> stored("long-lesson").getStatus() != 1);

		assertFalse(mediaFile("long-lesson").exists());
		assertFalse(mediaFile("english-daily-3").exists());
		// the cancelled one is left not downloaded: its row shows the start button again
		assertEquals(0, stored("long-lesson").getStatus());
		waitFor(() -> row("long-lesson").findViewById(IdResources.deleteButton).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, row("long-lesson").findViewById(IdResources.downloadButton).getVisibility());
		// the dropped episode is not downloading: the next tap sets it back to "not downloaded"
		row("english-daily-3").performClick();
		assertEquals(0, stored("english-daily-3").getStatus());
	}
}
