/*
 * Defers a post until authentication calls back: the no-argument callback sends the stored data
 * through the activity's helper, and the other one prints the error.
 */
package com.evtetro.social.ui;

final class FacebookPostListener implements com.c.a.a.a_2
{
	final SocialBaseActivity activity;
	private final com.a.a.d data;
	
	FacebookPostListener(final SocialBaseActivity activity, final com.a.a.d data)
	{
		this.activity = activity;
		this.data = data;
	}
	
	@Override
	public void a()
	{
		activity.helper.a(data);
	}

	@Override
	public void a(String error)
	{
		System.out.println("onAuthFail" + error);
	}
}
