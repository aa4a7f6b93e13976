/*
 * Holds a text post that waited for authentication. The no-argument callback sends it with the
 * stored k callback through twitterHelper.
 */
package com.evtetro.social.ui;

import com.c.a.c.k;

final class TwitterRetryListener implements com.c.a.a.a_2
{
	final SocialBaseActivity activity;
	private final String text;
	private final k callback;
	
	TwitterRetryListener(final SocialBaseActivity activity, final String text, final k callback)
	{
		this.activity = activity;
		this.text = text;
		this.callback = callback;
	}
	
	@Override
	public void a()
	{
		this.activity.twitterHelper.a(text, callback);
	}

	@Override
	public void a(String error)
	{
	}
}
