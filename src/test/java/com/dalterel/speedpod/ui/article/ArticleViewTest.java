/*
 * Robolectric tests for the article screen and the video player, reached by tapping an episode row
 * from ChannelItemListAdapter. item() builds a downloaded episode with the given enclosures, and
 * row() hosts its row in a throwaway FragmentActivity. open() clicks that row, checks the started
 * intent and builds ArticleView from it. The tests cover theme colours, images read from the
 * channel folder and from the web, the player-install dialog, the image dialog, video playback and
 * the dictionary lookup on a long press.
 */
package com.dalterel.speedpod.ui.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.AppServer.waitFor;

import rss.parser.model.Enclosure;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.dalterel.speedpod.IdResources;
import com.dalterel.speedpod.LayoutIds;
import com.dalterel.speedpod.model.Channel;
import com.dalterel.speedpod.model.ChannelItem;
import com.dalterel.speedpod.ui.channel.ChannelItemListAdapter;
import com.dalterel.speedpod.ui.dialog.ImageDialog;
import com.dalterel.speedpod.util.FileUtils;
import com.dalterel.speedpod.util.StorageDirs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ArticleViewTest {
	/**
	 * Fresh application for each test. Its preferences and started-activity queue are what the
	 * tests set and read.
	 */
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Every enclosure gets a length of 100. The URL may be a bare file name, which the article
	 * looks up in the channel's images folder, as storeImage prepares.
	 */
	private static Enclosure enclosure(String url, String type) {
		Enclosure e = new Enclosure();
		e.setUrl(url);
		e.setType(type);
		e.setLength(100);
		return e;
	}

	private ChannelItem item(String description, Enclosure... media) {
		ChannelItem item = new ChannelItem();
		item.setGuid("item-1");
		item.setChannelGuid("channel-1");
		item.setTitle("Episode one");
		item.setDescription(description);
		// Status 2 marks the episode as downloaded, so a tap on its row opens the article instead
		// of starting a download.
		item.setStatus(2);
		for (Enclosure e : media) {
			item.addMedia(e);
		}
		return item;
	}

	/** A PNG from the local server's folder copied into the channel's images folder. */
	private void storeImage(String name) throws Exception {
		// REPLACE_EXISTING lets several tests store the same name without failing on a file left
		// by an earlier one.
		Files.copy(new File("stubs/www/images/episode.png").toPath(),
				new File(StorageDirs.getImagesDir(app, "channel-1"), name).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** The episode's row in the item list, as the list screens build it. */
	private View row(ChannelItem item) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Channel channel = new Channel();
		channel.setGuid("channel-1");
		channel.setTitle("Channel one");
		HashMap<String, Object> row = new HashMap<String, Object>();
		row.put("ChannelItem", item);
		row.put("Channel", channel);
		List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		rows.add(row);
		// The handler is created on the test thread, so its messages run on the main looper.
		ChannelItemListAdapter adapter = new ChannelItemListAdapter(host, null, host, new Handler(), rows, LayoutIds.item_row, null, null, null);
		// A FrameLayout parent gives the inflated row layout params, the way a list would.
		return adapter.getView(0, null, new FrameLayout(host));
	}

	/** Taps the downloaded episode's row and opens the screen it starts. */
	private ArticleView open(ChannelItem item) {
		row(item).performClick();
		// The intent built by the row carries the episode. Building ArticleView with it matches a
		// real launch.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(ArticleView.class.getName(), intent.getComponent().getClassName());
		// Clearing toasts here means getTextOfLatestToast later sees only what the article itself
		// shows.
		ShadowToast.reset();
		return Robolectric.buildActivity(ArticleView.class, intent).setup().get();
	}

	private static ViewGroup images(ArticleView view) {
		return (ViewGroup) view.findViewById(IdResources.articleImages);
	}

	private static boolean hasBitmap(View image) {
		return ((ImageView) image).getDrawable() instanceof BitmapDrawable;
	}

	@Test
	public void articleShowsThemedTextImagesNoticeAndPlayerDialog() throws Exception {
		// Theme "1" must give white text on a black background.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("theme_list", "1").commit();
		storeImage("local.png");
		// The value returned by ensureStarted is used as the server's base URL, so this image is
		// fetched over HTTP.
		String web = LocalServer.ensureStarted() + "/images/english.png";
		// One image comes from the channel folder, one from the web, and an audio enclosure
		// triggers the player dialog.
		ArticleView view = open(item("Today we talk about coffee.", enclosure("local.png", "image"),
				enclosure(web, "image"), enclosure("http://127.0.0.1:8089/media/english-01.mp3", "audio/mpeg")));
		// Both images decode off the UI thread. The test waits until both views exist and each
		// holds a bitmap.
		waitFor(() -> images(view).getChildCount() == 2 && hasBitmap(images(view).getChildAt(0))
				&& hasBitmap(images(view).getChildAt(1)));

		TextView text = (TextView) view.findViewById(IdResources.articleText);
		assertEquals("Today we talk about coffee.", text.getText().toString());
		assertEquals(Color.WHITE, text.getCurrentTextColor());
		assertEquals(Color.BLACK, ((ColorDrawable) text.getBackground()).getColor());
		assertEquals(View.VISIBLE, view.findViewById(IdResources.articleContent).getVisibility());
		assertEquals("Article", view.getActionBar().getTitle().toString());
		assertEquals(app.getString(com.dalterel.speedpod.AppStrings.articleNotice), ShadowToast.getTextOfLatestToast());
		// A web image is saved into the tmp folder under its file name.
		assertTrue(new File(StorageDirs.getTmpDir(app), "english.png").exists());

		// the speed player is not installed: its store page, or the dialog just closes
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(com.dalterel.speedpod.AppStrings.installPlayerMessage),
				shadowOf(dialog).getMessage().toString());
		// With no player installed, OK sends the user to the player's store page.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=common.androiddev.audio",
				shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void tappingAnArticleImageOpensItInAnImageDialog() throws Exception {
		storeImage("local.png");
		ArticleView view = open(item("Pictures.", enclosure("local.png", "image")));
		waitFor(() -> images(view).getChildCount() == 1 && hasBitmap(images(view).getChildAt(0)));

		images(view).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ImageDialog dialog = (ImageDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog's image loads after it shows, so the test waits for a drawable.
		waitFor(() -> ((ImageView) dialog.findViewById(IdResources.dialogImage)).getDrawable() != null);

		// a web image is not fetched on the UI thread: the dialog opens at once and the image follows
		ImageDialog web = new ImageDialog(view, LocalServer.ensureStarted() + "/images/english.png");
		ImageView image = (ImageView) web.findViewById(IdResources.dialogImage);
		// Right after construction there is no drawable yet. This shows the constructor returned
		// before fetching.
		assertNull(image.getDrawable());
		waitFor(() -> hasBitmap(image));
	}

	@Test
	public void otherThemesKeepTheBackgroundAndMissingImagesOrNoAudioShowNoExtras() throws Exception {
		// Theme "3" keeps white text but sets no background.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("theme_list", "3").commit();
		// gone.png is never stored, so this image cannot load.
		ArticleView view = open(item("Dark gray.", enclosure("gone.png", "image")));
		waitFor(() -> view.findViewById(IdResources.articleContent).getVisibility() == View.VISIBLE);
		// The pause gives the background image work time to finish. Without it, the zero-image and
		// no-dialog checks could pass only because that work had not run yet.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();

		TextView text = (TextView) view.findViewById(IdResources.articleText);
		assertEquals(Color.WHITE, text.getCurrentTextColor());
		assertNull(text.getBackground());
		assertEquals(0, images(view).getChildCount());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void videoPlayerPlaysTheLocalFileWithControls() throws Exception {
		ChannelItem item = item("Video.", enclosure("http://127.0.0.1:8089/media/clip.m4v", "video/x-m4v"));
		// The path comes from FileUtils.getMediaFile, the file the player looks for. Sixteen bytes
		// are enough for it to exist.
		File file = FileUtils.getMediaFile(app, item, "channel-1", "http://127.0.0.1:8089/media/clip.m4v", "video/x-m4v");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[16]);
		}
		// The row's channel image, not the row itself, is what starts the video player.
		row(item).findViewById(IdResources.channelImage).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(VideoPlayer.class.getName(), intent.getComponent().getClassName());
		VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, intent).setup().get();

		VideoView video = player.videoView;
		assertEquals(file.getAbsolutePath(), shadowOf(video).getVideoPath());
		assertTrue(video.isPlaying());
		// The test reads the VideoView's private controller field to prove a MediaController was
		// attached.
		assertTrue(ReflectionHelpers.getField(video, "mMediaController") instanceof MediaController);
	}

	@Test
	public void selectedWordGoesToTheDictionaryOrItsStorePage() throws Exception {
		ArticleView view = open(item("Learn the word serendipity today."));
		waitFor(() -> view.findViewById(IdResources.articleContent).getVisibility() == View.VISIBLE);
		TextView text = (TextView) view.findViewById(IdResources.articleText);

		// no dictionary app: the dialog's OK opens the dictionary's store page
		Selection.setSelection((Spannable) text.getText(), 15, 26);
		assertTrue(text.performLongClick());
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(com.dalterel.speedpod.AppStrings.noDictionary), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.socialnmobile.colordict", shadowOf(app).getNextStartedActivity().getDataString());
		// The dictionary view shows the selected word even when no dictionary app is installed.
		assertEquals(View.VISIBLE, view.dictionaryView.getVisibility());
		assertEquals("serendipity", view.dictionaryView.resultText.getText().toString());

		// a dictionary app handles the search: it gets the word
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.socialnmobile.colordict";
		info.activityInfo.name = "Search";
		// The app now registers an activity for the dictionary's search action, so the long press
		// can start it directly.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("colordict.intent.action.SEARCH"), info);
		// Characters 10 to 14 select "word".
		Selection.setSelection((Spannable) text.getText(), 10, 14);
		assertTrue(text.performLongClick());
		shadowOf(Looper.getMainLooper()).idle();
		Intent search = shadowOf(app).getNextStartedActivity();
		assertEquals("colordict.intent.action.SEARCH", search.getAction());
		assertEquals("word", search.getStringExtra("EXTRA_QUERY"));
		assertEquals("word", view.dictionaryView.resultText.getText().toString());
		// No new dialog appears: the latest one is still the earlier no-dictionary dialog.
		assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}
}
