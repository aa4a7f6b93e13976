/*
 * Completes a deferred fetchScreenName: the no-argument callback reads the screen name into
 * TwitterBaseActivity's static cache and hands it to the callback. An exception is printed
 * instead, and the callback is skipped.
 */
package com.evtetro.social.ui;

final class TwitterScreenNameListener implements com.c.a.a.a_2
{
	final TwitterBaseActivity activity;
	private final StringCallback callback;
	
	TwitterScreenNameListener(final TwitterBaseActivity activity, final StringCallback callback)
	{
		this.activity = activity;
		this.callback = callback;
	}
	
	@Override
	public void a()
	{
		try {
			TwitterBaseActivity.screenName = activity.twitter.getScreenName();
			this.callback.onResult(TwitterBaseActivity.screenName);
		}
		catch (final Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void a(String error)
	{
	}
}
