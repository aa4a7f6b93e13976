/*
 * Main channel screen built on SocialBaseActivity, which asks the hook methods here for its
 * layout, view ids, feature switches, version data and social credentials. Credentials and enabled
 * flags are read from a SocialIntegration built for this activity, and sign-in changes are written
 * back to it. Menu choices are handed to the fragment with id channelMainFragment.
 */
package com.dalterel.speedpod.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.evtetro.social.ui.SocialBaseActivity;
import com.dalterel.speedpod.IdResources;
import com.dalterel.speedpod.LayoutIds;
import com.dalterel.speedpod.MenuIds;
import com.dalterel.speedpod.SocialFactory;
import com.dalterel.speedpod.SocialIntegration;
import com.dalterel.speedpod.util.StorageDirs;

public class ChannelMainActivity extends SocialBaseActivity {

	/**
	 * Built in the field initializer, so it exists before onCreate runs.
	 */
	private SocialIntegration settings = SocialFactory.create(this); 

	@Override
	protected final boolean isHomeAsUpEnabled() {
		return false;
	}

	@Override
	protected final String getConsumerKey() {
		return settings.getTwitterConsumerKey();
	}

	@Override
	protected final String getConsumerSecret() {
		return settings.getTwitterKey();
	}

	@Override
	protected final int getLayoutId() {
		return LayoutIds.activityChannelMain;
	}

	@Override
	protected final int getContentViewId() {
		return IdResources.channelMainContent;
	}

	@Override
	protected final int getFragmentContainerId() {
		return IdResources.fragmentContainer;
	}

	@Override
	protected final boolean supportsTabs() {
		return false;
	}

	@Override
	protected final int getVersionCode() {
		return StorageDirs.getVersion();
	}

	@Override
	protected final boolean isSearchEnabled() {
		return false;
	}

	@Override
	protected final boolean isShareEnabled() {
		return true;
	}

	@Override
	protected final String getBuildHash() {
		return StorageDirs.getBuildHash();
	}

	private Context self;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;
	}
 
	@Override
	protected final boolean isTwitterEnabled() {
		return settings.isTwitterEnabled();
	}

	@Override
	protected final String getAppKey() {
		return settings.getFacebookAppID();
	}

	@Override
	protected final boolean isSocialEnabled() {
		return settings.isFacebookEnabled();
	}
	
	@Override
	public final void onTwitterAuthChanged(boolean status) {
		settings.setTwitterEnabled(status);
	}
	
	@Override
	public final void onSocialAuthChanged(boolean status) {
		settings.setFacebookEnabled(status);
	}

	@Override
	protected final boolean createOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(MenuIds.channel_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Precondition: the layout holds a fragment with this id; its return value becomes the
		// activity's.
		return this.getSupportFragmentManager().findFragmentById(IdResources.channelMainFragment).onOptionsItemSelected(item);
	}

	public final void shareMessage(String text) {
		super.postTextWithCallback(text, new ChannelMainListener(this));
		super.postText(text);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back keeps the default handling, and home finishes the activity and then does the same;
		// any other key returns false and is left unhandled here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			finish();
			return super.onKeyDown(keyCode, event);
		}

		return false;
	}
}
