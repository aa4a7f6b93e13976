/*
 * Base activity that, when the subclass enables Twitter, lazily builds a com.c.a.c.j helper, a
 * TwitterAuthManager and a twitter4j client. The manager is attached on start and detached after
 * the platform stop. The screen name and profile image URL are cached in static fields shared by
 * all instances and by the listener classes. The fetch methods return the cached value, look it up
 * directly when twitterHelper.b() is true, or otherwise defer the lookup to a listener.
 */
package com.evtetro.social.ui;

import android.os.Bundle;

import com.c.a.c.j;

import common.androiddev.compat.actionbar.SimpleActionBarActivity;

import com.evtetro.social.auth.TwitterAuthManager;

import twitter4j.Twitter;

public abstract class TwitterBaseActivity extends SimpleActionBarActivity
{
	protected Twitter twitter;
	public j twitterHelper;
	protected TwitterAuthManager twitterAuthManager;
	/**
	 * Static, so a value fetched by one activity is reused by every later instance. Both stay null
	 * until a lookup succeeds.
	 */
	static String screenName;
	static String profileImageUrl;
	
	protected abstract String getConsumerKey();
	protected abstract String getConsumerSecret();
	protected abstract boolean isTwitterEnabled();
	public abstract void onTwitterAuthChanged(boolean join);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(isTwitterEnabled()) {
			initTwitter();
		}
	}
	
	/** Whether the Twitter manager is attached to this activity. */
	private Boolean startedFlag = false;
	
	@Override
	protected void onStart() {
		super.onStart();
		
		if(isTwitterEnabled()) {
			initTwitter();
			// initTwitter sets the flag when it first attaches, so this block only re-attaches on
			// later starts, after onStop has cleared the flag.
			synchronized (startedFlag) {
				if(!startedFlag) {
					this.twitterAuthManager.attach(this);
					startedFlag = true;
				}
			}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		if(isTwitterEnabled()) {
			synchronized (startedFlag) {
				if(startedFlag) {
					this.twitterAuthManager.detach();
					startedFlag = false;
				}
			}
		}
	}

	public final void fetchProfileImage(final StringCallback callback)
	{
		if(isTwitterEnabled()) {
			// Only an unknown image URL triggers a lookup; once set, the cached URL is returned
			// without a network call.
			if(profileImageUrl == null) {
				if(this.twitterHelper.b()) {
					try {
						// Also fills the screenName cache, so a later fetchScreenName returns
						// without a lookup.
						screenName = this.twitter.getScreenName();
						final String url = this.twitter.showUser(screenName).getProfileImageURL();
						profileImageUrl = url;
						callback.onResult(url);
					}
					catch (final Exception e) {
						// On failure the callback is never called; profileImageUrl stays null, so
						// the next call looks it up again.
						e.printStackTrace();
					}
				}
				else {
					this.twitterHelper.a(new TwitterProfileListener(this, callback));
				}
			}
			else {
				callback.onResult(profileImageUrl);
			}
		}
	}
	
	public final void fetchScreenName(final StringCallback callback)
	{
		if(isTwitterEnabled()) {
			// Follows the same pattern as fetchProfileImage: a cached value is returned at once,
			// and a failure prints the stack trace and skips the callback.
			if(screenName == null) {
				if(this.twitterHelper.b()) {
					try {
						screenName = this.twitter.getScreenName();
						callback.onResult(screenName);
					}
					catch (final Exception e) {
						e.printStackTrace();
					}
				}
				else {
					this.twitterHelper.a(new TwitterScreenNameListener(this, callback));
				}
			}
			else {
				callback.onResult(screenName);
			}
		}
	}

	public final void initTwitter()
	{
		if(this.twitterHelper == null) {
			// The helper being null is the only guard, so the helper, manager and client are
			// created once per instance. The twitter client is taken from the helper only after
			// the manager is attached.
			this.twitterHelper = new j(this, getConsumerSecret(), getConsumerKey());
			this.twitterAuthManager = TwitterAuthManager.create();
			synchronized (startedFlag) {
				if(!startedFlag) {
					this.twitterAuthManager.attach(this);
					startedFlag = true;
				}
			}
			this.twitter = this.twitterHelper.a();
		}
	}
}
