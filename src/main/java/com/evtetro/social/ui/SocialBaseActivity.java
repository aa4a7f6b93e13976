/*
 * Adds Facebook posting on top of the Twitter base activity. When the subclass enables it, a
 * com.c.a.b.c helper and a FacebookAuthManager are built lazily, and the manager is attached and
 * detached around start and stop. startedFlag records attachment so each attach is matched by one
 * detach. The post methods either send at once or hand the payload to a listener that sends it
 * after authentication.
 */
package com.evtetro.social.ui;

import android.os.Bundle;

import com.c.a.c.k;
import com.evtetro.social.auth.FacebookAuthManager;

public abstract class SocialBaseActivity extends TwitterBaseActivity
{	
	public com.c.a.b.c helper;

	protected FacebookAuthManager facebookManager;
	
	protected abstract boolean isSocialEnabled();
	
	public abstract void onSocialAuthChanged(boolean join);
	
	protected abstract String getAppKey();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(isSocialEnabled()) {
			initFacebook();
		}
	}

	/** Whether the Facebook manager is attached to this activity. */
	private Boolean startedFlag = false;
	
	@Override
	public void onStart()
	{
		super.onStart();
		
		if(isSocialEnabled()) {
			// On the first start, initFacebook has already attached the manager and set the flag,
			// so the block below is skipped. On later starts the manager already exists, so
			// initFacebook does nothing and this block re-attaches.
			initFacebook();
			synchronized (startedFlag) {
				if(!startedFlag) {
					this.facebookManager.attach(this);
					startedFlag = true;
				}
			}
		}
	}
	
	@Override
	public void onStop()
	{
		if(!isSocialEnabled()) {
			super.onStop();
			return;
		}
		
		synchronized (startedFlag) {
			if(startedFlag) {
				this.facebookManager.detach();
				startedFlag = false;
			}
		}
		super.onStop();
	}

	public final void initFacebook()
	{
		if(this.helper == null) {
			this.helper = new com.c.a.b.c(this, getAppKey());
		}
		if(this.facebookManager == null) {
			this.facebookManager = FacebookAuthManager.create();
			synchronized (startedFlag) {
				if(!startedFlag) {
					this.facebookManager.attach(this);
					startedFlag = true;
				}
			}
		}
	}
	
	public final void postData(final com.a.a.d data)
	{
		if(isSocialEnabled()) {
			// When helper.a() is false, the data is held in a FacebookPostListener and posted only
			// when authentication calls back.
			if(helper.a()) {
				helper.a(data);
			}
			else {
				helper.a(new FacebookPostListener(this, data));
			}
		}
	}
	
	protected final void postText(final String text)
	{
		if(isSocialEnabled()) {
			if(helper.a()) {
				helper.a(text);
			}
			else {
				helper.a(new FacebookTextListener(this, text));
			}
		}
	}
	
	protected final void postTextWithCallback(final String text, final k callback)
	{
		// Gated by isTwitterEnabled rather than isSocialEnabled. When twitterHelper.b() is false,
		// the text and callback wait in a TwitterRetryListener.
		if(isTwitterEnabled()) {
			if(twitterHelper.b()) {
				twitterHelper.a(text, callback);
			}
			else {
				twitterHelper.a(new TwitterRetryListener(this, text, callback));
			}
		}
	}
}
