/*
 * Defers a text post until authentication calls back: the no-argument callback sends the stored
 * text through the activity's helper, and the other one prints the error.
 */
package com.evtetro.social.ui;

final class FacebookTextListener implements com.c.a.a.a_2
{
	final SocialBaseActivity activity;
	private final String text;
	
	FacebookTextListener(final SocialBaseActivity activity, final String text)
	{
		this.activity = activity;
		this.text = text;
	}
	
	@Override
	public void a()
	{
		this.activity.helper.a(text);
	}

	@Override
	public void a(String error)
	{
		System.out.println("onAuthFail" + error);
	}
}
