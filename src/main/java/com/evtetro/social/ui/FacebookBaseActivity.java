/*
 * Activity base that, in onCreate, builds a com.c.a.b.c helper from the subclass's app key and
 * creates a FacebookAuthManager. The manager is attached on every onStart and detached in onStop
 * before the platform stop runs.
 */
package com.evtetro.social.ui;

import android.app.Activity;
import android.os.Bundle;

import com.evtetro.social.auth.FacebookAuthManager;

public abstract class FacebookBaseActivity extends Activity
{
	protected com.c.a.b.c helper;

	protected FacebookAuthManager authManager;
	
	protected abstract String getAppKey();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		helper = new com.c.a.b.c(this, getAppKey());
		authManager = FacebookAuthManager.create();
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		this.authManager.attach(this);
	}
	
	@Override
	public void onStop()
	{
		authManager.detach();
		super.onStop();
	}
}
