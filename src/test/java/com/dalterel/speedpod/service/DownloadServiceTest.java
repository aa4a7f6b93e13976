/*
 * Tests DownloadService through its binder, as the lists use it. setUp stores english.xml's
 * channel and its items, empties the channel's audio folder, creates the service and binds to it.
 * Each test then requests downloads and waits until the static DownloadService.downTask is null
 * before it checks item status, files, latest slots, broadcasts or the notification. GatedHost
 * serves a long episode that pauses at a gate until open() is called. tearDown opens the gate
 * before waiting, so a download held there can finish.
 */
package com.dalterel.speedpod.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.dalterel.speedpod.IdResources;
import com.dalterel.speedpod.database.ChannelDao;
import com.dalterel.speedpod.database.ChannelItemDao;
import com.dalterel.speedpod.database.LatestItemDb;
import com.dalterel.speedpod.model.Channel;
import com.dalterel.speedpod.model.ChannelItem;
import com.dalterel.speedpod.model.DownloadInfo;
import com.dalterel.speedpod.util.FileUtils;
import com.dalterel.speedpod.util.StorageDirs;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rss.parser.model.Enclosure;
import stubs.server.LocalServer;

/**
 * DownloadService as the lists use it: created, its binder asked for downloads of the feed
 * english.xml's episodes from the local server stand-in, and of one long episode from a host whose
 * body waits half way at a gate.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * A new gated host for each test, stopped in tearDown.
	 */
	private GatedHost gated;
	private Channel channel;
	private DownloadService service;
	private IDownloadService binder;

	@Before
	public void setUp() throws Exception {
		LocalServer.ensureStarted();
		gated = new GatedHost();
		channel = new Channel();
		channel.setGuid(LocalServer.BASE_URL + "/feeds/english.xml");
		channel.setLink(channel.getGuid());
		ChannelDao.saveChannel(app, channel, false);
		// Loads the feed so that requests can name items by guid.
		channel.createHandler().loadItems(app, channel, true);
		// StorageDirs keeps its folders for the whole run: no file from an earlier test
		for (File f : StorageDirs.getAudioDir(app, channel.getGuid()).listFiles()) {
			f.delete();
		}
		service = Robolectric.buildService(DownloadService.class).create().get();
		// onBind is called directly, without a ServiceConnection; its result is cast to the binder
		// interface.
		binder = (IDownloadService) service.onBind(new Intent(app, DownloadService.class));
	}

	@After
	public void tearDown() throws Exception {
		// The gate must open before awaitWorker: a download still held at it would keep downTask
		// set until the 10 s limit and fail the wait.
		gated.open();
		awaitWorker();
		gated.stop();
		// System properties are shared by the whole JVM, so the one the notification test sets is
		// removed here.
		System.clearProperty("robolectric.bindRealServices");
	}

	/**
	 * Passes the channel's download setting and option; position is sent back in the finished
	 * broadcast's "position" extra.
	 */
	private void request(String itemGuid, int position) throws Exception {
		// the lists' order: item guid first, then the channel guid
		binder.requestDownload(itemGuid, channel.getGuid(), channel.getDownloadSetting(), position, channel.getDownloadOption());
	}

	/**
	 * Polls for up to 10 s, idling the main looper each round so work posted to it runs, idles
	 * once more for callbacks posted as the task ends, then asserts downTask is null so a timeout
	 * fails the test.
	 */
	static void awaitWorker() throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (DownloadService.downTask != null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(DownloadService.downTask);
	}

	/** The foreground notification once the gated download has passed its first progress step. */
	private Notification awaitNotification() throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (shadowOf(service).getLastForegroundNotification() == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return shadowOf(service).getLastForegroundNotification();
	}

	private ChannelItem stored(String guid) {
		return (ChannelItem) ChannelItemDao.getItemsByGuid(app, guid, channel.getGuid()).get(0);
	}

	private File mediaFile(ChannelItem item) {
		Enclosure enc = (Enclosure) item.getMediaList().get(0);
		return FileUtils.getMediaFile(app, item, channel.getGuid(), enc.getUrl(), enc.getType());
	}

	/**
	 * The most recent broadcast; get(-1) throws when nothing was sent.
	 */
	private Intent lastBroadcast() {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		return sent.get(sent.size() - 1);
	}

	@Test
	public void downloadsTheFirstEnclosureIntoTheChannelFolderRecordsALatestSlotAndBroadcasts() throws Exception {
		request("english-daily-4", 3);
		awaitWorker();

		ChannelItem item = stored("english-daily-4");
		// Status 2 after a finished download, and the file length equals the enclosure length of
		// 12537 in the feed.
		assertEquals(2, item.getStatus());
		File file = mediaFile(item);
		assertEquals(StorageDirs.getAudioDir(app, channel.getGuid()), file.getParentFile());
		assertEquals(12537, file.length());
		DownloadInfo latest = (DownloadInfo) LatestItemDb.getLatestItems(app).get(0);
		assertEquals("english-daily-4", latest.getFilePath());
		assertEquals(channel.getGuid(), latest.getChannelGuid());
		Intent finished = lastBroadcast();
		assertEquals(DownloadService.ACTION, finished.getAction());
		assertEquals(DownloadService.TYPE_FINISHED, finished.getIntExtra(DownloadService.TYPE, -1));
		assertEquals(3, finished.getIntExtra("position", -1));
		assertEquals(2, ((ChannelItem) finished.getParcelableExtra("item")).getStatus());
	}

	@Test
	public void aRequestNamingNoDownloadStrategyIsSkippedAndTheNextOneDownloads() throws Exception {
		// The last argument names a strategy class; with an unknown name the request is skipped,
		// its item stays at 0 and the next queued request still downloads.
		binder.requestDownload("english-daily-4", channel.getGuid(), channel.getDownloadSetting(), 0, "no.such.Strategy");
		request("english-daily-3", 1);
		awaitWorker();

		assertEquals(0, stored("english-daily-4").getStatus());
		assertEquals(2, stored("english-daily-3").getStatus());
	}

	@Test
	public void missingMediaGivesStatus3AndLatestSlotsRotateFrom50To1() throws Exception {
		// The counter starts at the last slot, so the two downloads take slot 50 and then slot 1.
		LatestItemDb.setNextItemId(app, 50);
		request("english-daily-2", 0);
		request("english-daily-5", 1);
		awaitWorker();

		assertEquals(2, stored("english-daily-2").getStatus());
		ChannelItem missing = stored("english-daily-5");
		assertEquals(3, missing.getStatus());
		assertFalse(mediaFile(missing).exists());
		// slot 50, then slot 1 (the Latest tab lists status 2 only)
		assertEquals(2, LatestItemDb.getLatestItems(app).size());
		// The counter moved from 50 to 1 to 2, so the download that found no media also took a
		// slot.
		assertEquals(2, LatestItemDb.getNextItemId(app));
	}

	@Test
	public void theNotificationOpensTheListOfTheRunningAndWaitingDownloads() throws Exception {
		// The long episode is saved in the channel and requested first; its download waits at the
		// gate, so english-daily-3 is still queued when the notification appears.
		request(gated.saveItem(app, channel).getGuid(), 0);
		request("english-daily-3", 1);
		// The intent that the notification's PendingIntent would start.
		Intent open = shadowOf(awaitNotification().contentIntent).getSavedIntent();

		// bound the way the app binds it: the service is created for the screen
		System.setProperty("robolectric.bindRealServices", "true");
		DownloadListActivity screen = Robolectric.buildActivity(DownloadListActivity.class, open).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		ListView list = screen.findViewById(IdResources.download_queue);
		// One entry per download, listed by title: the running one first, the waiting one second.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Long lesson", list.getAdapter().getItem(0));
		assertEquals("Lesson 3: Asking the way", list.getAdapter().getItem(1));
	}

	@Test
	public void releaseStopsTheServiceOnlyWhenNoDownloadRuns() throws Exception {
		request(gated.saveItem(app, channel).getGuid(), 0);
		binder.releaseService();
		// A download is still held at the gate, so releasing the service does not stop it.
		assertFalse(shadowOf(service).isStoppedBySelf());

		gated.open();
		awaitWorker();
		binder.releaseService();
		// With no download left running, the same call stops the service.
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}
