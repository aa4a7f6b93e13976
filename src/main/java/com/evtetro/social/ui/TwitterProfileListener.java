/*
 * Completes a deferred fetchProfileImage. On the no-argument callback it looks up the screen name
 * and profile image URL, stores both in TwitterBaseActivity's static caches and passes the URL on.
 * Any exception is printed and the callback is skipped.
 */
package com.evtetro.social.ui;

final class TwitterProfileListener implements com.c.a.a.a_2
{
	final TwitterBaseActivity activity;
	private final StringCallback callback;
	
	TwitterProfileListener(final TwitterBaseActivity activity, final StringCallback callback)
	{
		this.activity = activity;
		this.callback = callback;
	}
	
	@Override
	public void a()
	{
		try {
			TwitterBaseActivity.screenName = activity.twitter.getScreenName();
			final String url = activity.twitter.showUser(TwitterBaseActivity.screenName).getProfileImageURL();
			TwitterBaseActivity.profileImageUrl = url;
			
			this.callback.onResult(url);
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
