/*
 * Checks the main screen's Latest tab after two episodes are downloaded through the real
 * DownloadService from the stub server. The test stores the channel, loads its feed, clears
 * leftover audio and temp files, starts the main screen with real service binding switched on,
 * then requests two downloads and waits for each to reach status 2. After a pause and resume it
 * checks the list order and the single playlist file in the temp folder. The binding property is
 * cleared after each test.
 */
package com.dalterel.speedpod.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.AppServer.waitFor;

import android.app.Application;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dalterel.speedpod.IdResources;
import com.dalterel.speedpod.RealTabHost;
import com.dalterel.speedpod.database.ChannelDao;
import com.dalterel.speedpod.database.ChannelItemDao;
import com.dalterel.speedpod.model.Channel;
import com.dalterel.speedpod.model.ChannelItem;
import com.dalterel.speedpod.service.DownloadService;
import com.dalterel.speedpod.service.IDownloadService;
import com.dalterel.speedpod.util.FileUtils;
import com.dalterel.speedpod.util.StorageDirs;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import rss.parser.model.Enclosure;
import stubs.server.LocalServer;

/** The main screen's Latest tab after episodes were downloaded through DownloadService. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class LatestTabAfterDownloadTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Channel channel;

	@After
	public void unbindReal() {
		// Cleared in @After so it is removed even when the test fails.
		System.clearProperty("robolectric.bindRealServices");
	}

	private ChannelItem stored(String guid) {
		// Assumes the guid is stored; an empty result throws instead of returning null.
		return (ChannelItem) ChannelItemDao.getItemsByGuid(app, guid, channel.getGuid()).get(0);
	}

	private void download(IDownloadService service, String guid) throws Exception {
		service.requestDownload(guid, channel.getGuid(), channel.getDownloadSetting(), 0, channel.getDownloadOption());
		// Status 2 marks a finished download.
		waitFor(() -> stored(guid).getStatus() == 2);
		// The short pause keeps the two downloads apart in time; the expected order puts the later
		// download first, even though its episode is older in the feed.
		Thread.sleep(5);
	}

	private String mediaPath(String guid) {
		ChannelItem item = stored(guid);
		Enclosure enc = (Enclosure) item.getMediaList().get(0);
		return FileUtils.getMediaFile(app, item, channel.getGuid(), enc.getUrl(), enc.getType()).getAbsolutePath();
	}

	@Test
	public void listsTheDownloadsNewestFirstOnReturnAndWritesTheirPlaylist() throws Exception {
		LocalServer.ensureStarted();
		channel = new Channel();
		channel.setGuid(LocalServer.BASE_URL + "/feeds/english.xml");
		channel.setLink(channel.getGuid());
		channel.setTitle("English Daily");
		ChannelDao.saveChannel(app, channel, false);
		StorageDirs.getPreferences(app).edit().putString("channels_version", "7").commit();
		channel.createHandler().loadItems(app, channel, true);
		// StorageDirs keeps its folders for the whole run: no file from an earlier test
		for (File f : StorageDirs.getAudioDir(app, channel.getGuid()).listFiles()) {
			f.delete();
		}
		for (File f : StorageDirs.getTmpDir(app).listFiles()) {
			f.delete();
		}

		// as the start hosts the app: the lists bind the real service
		System.setProperty("robolectric.bindRealServices", "true");
		ActivityController<SpeedPodActivity> main = Robolectric.buildActivity(SpeedPodActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// The service is built directly, and its binder is cast to the interface so downloads can
		// be requested without a bound connection.
		IDownloadService service = (IDownloadService) Robolectric.buildService(DownloadService.class).create().get().onBind(null);
		download(service, "english-daily-4");
		download(service, "english-daily-2");
		// back on the main screen (as after the channel screen)
		main.pause().resume();

		ListView list = (ListView) ((com.handmark.pulltorefresh.library.PullToRefreshListView) main.get()
				.findViewById(IdResources.list)).j();
		// Only the two downloaded episodes appear in the Latest list.
		waitFor(() -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2);
		// english-daily-2 was downloaded last, so it is on top.
		assertEquals("Lesson 2: Small talk", ((TextView) list.getChildAt(0).findViewById(IdResources.title)).getText().toString());
		assertEquals("Lesson 4: Ordering food", ((TextView) list.getChildAt(1).findViewById(IdResources.title)).getText().toString());

		// Only files named playlist*.m3u in the temp folder count; the folder was emptied above,
		// so exactly one must exist.
		File[] playlists = StorageDirs.getTmpDir(app).listFiles((dir, name) -> name.startsWith("playlist") && name.endsWith(".m3u"));
		assertEquals(1, playlists.length);
		// One absolute media path per line, in the same order as the list.
		assertEquals(Arrays.asList(mediaPath("english-daily-2"), mediaPath("english-daily-4")), Files.readAllLines(playlists[0].toPath()));
	}
}
