package com.dalterel.speedpod.ui.article;

import rss.parser.model.Enclosure;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalterel.speedpod.AppStrings;
import com.dalterel.speedpod.IdResources;
import com.dalterel.speedpod.LayoutIds;
import com.dalterel.speedpod.model.ChannelItem;
import com.dalterel.speedpod.theme.ThemePreferences;
import com.dalterel.speedpod.theme.ThemeStyle;
import com.dalterel.speedpod.util.DictionaryLauncher;
import com.dalterel.speedpod.util.StorageDirs;

import common.androiddev.compat.actionbar.SimpleActionBarActivity;
import common.androiddev.download.ImageLoadTask;

import java.io.File;

/**
 * Article screen of a downloaded episode (extra "com.dalterel.speedpod.ChannelItem"): the item's
 * description in the colours of the chosen theme, its image enclosures below it, and a word
 * selected in the text and long-pressed goes to the dictionary.
 */
public final class ArticleView extends SimpleActionBarActivity {

	/** Package of the speed player that the install-player dialog offers. */
	private static final String PLAYER_PACKAGE = "common.androiddev.audio";

	ThemeStyle theme;
	ActionBar actionBar;
	Context context;
	Handler handler;
	ChannelItem item;
	DictionaryView dictionaryView;

	@Override
	protected int getLayoutId() {
		return LayoutIds.article_view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		actionBar = getActionBar();
		handler = new Handler();
		item = (ChannelItem) getIntent().getParcelableExtra("com.dalterel.speedpod.ChannelItem");
		theme = ThemeStyle.values()[ThemePreferences.loadThemeIndex(this)];
		dictionaryView = (DictionaryView) findViewById(IdResources.dictionaryView);
		findViewById(IdResources.articleText).setOnLongClickListener(new ArticleWordListener(this));
		getActionBarHelper().setProgressVisible(true);

		handler.post(new ArticleToastRunnable(this));
		new Thread(new ArticleImageLoader(this, this, item, handler)).start();
		handler.post(new ArticleTextRunnable(this, item.getDescription()));

		// An episode with MP3 audio offers the speed player when it is not installed.
		if (item.getMediaList() != null && getPackageManager().getLaunchIntentForPackage(PLAYER_PACKAGE) == null) {
			for (Object media : item.getMediaList()) {
				if ("audio/mpeg".equals(((Enclosure) media).getType())) {
					new AlertDialog.Builder(this).setTitle(AppStrings.installPlayerTitle)
							.setMessage(AppStrings.installPlayerMessage)
							.setPositiveButton(AppStrings.ok, new MarketClickListener(this))
							.setNegativeButton(AppStrings.cancel, new NoOpClickListener(this)).show();
					break;
				}
			}
		}
	}

	/** Adds one image (an http or file:// url) below the text; a tap opens it in an ImageDialog. */
	void showImage(String url) {
		ImageView image = new ImageView(this);
		image.setAdjustViewBounds(true);
		((ViewGroup) findViewById(IdResources.articleImages)).addView(image);
		// A web image is downloaded once into the tmp folder, and the dialog opens that copy.
		File file = url.startsWith("http") ? new File(StorageDirs.getTmpDir(this), Uri.parse(url).getLastPathSegment())
				: new File(Uri.parse(url).getPath());
		image.setOnClickListener(new ArticleImageClickListener(this, Uri.fromFile(file).toString()));
		new Thread(new ImageLoadTask(this, new ArticleBitmapCallback(this, image), image, url, file)).start();
	}

	/** The text is in place: the busy indicator goes. */
	void onTextShown() {
		getActionBarHelper().setProgressVisible(false);
	}

	/** The action-bar title now names the article; nothing else follows it. */
	void onTitleChanged() {
	}

	/** Sends the word to the dictionary app and shows it in the dictionary panel. */
	void lookupWord(String word) {
		DictionaryLauncher.lookupWord(this, word, AppStrings.noDictionary);
		handler.post(new DictionaryTextRunnable(dictionaryView, word));
		handler.post(new DictionaryRefreshRunnable(dictionaryView));
	}
}
