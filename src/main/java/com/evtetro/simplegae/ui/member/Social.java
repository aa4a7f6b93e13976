package com.evtetro.simplegae.ui.member;

import android.content.Context;

import com.dalterel.englishpod.R;
import com.dalterel.speedpod.SocialIntegration;
import com.evtetro.simplegae.util.SetupConfig;

/**
 * The sharing switches for Twitter and Facebook, kept in the setup preferences (off until the user
 * turns them on), and the app keys, read from the string resources. The context is only stored
 * here: activities hand themselves in before they are attached, so it is read later.
 */
public class Social implements SocialIntegration {

	static final String TWITTER_ENABLED = "Social.Twitter";

	static final String FACEBOOK_ENABLED = "Social.Facebook";

	private Context context;

	public Social() {
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public boolean isFacebookEnabled() {
		return SetupConfig.getPreferences(context).getBoolean(FACEBOOK_ENABLED, false);
	}

	public void setFacebookEnabled(boolean b) {
		SetupConfig.getPreferences(context).edit().putBoolean(FACEBOOK_ENABLED, b).commit();
	}

	public String getFacebookAppID() {
		return context.getString(R.string.social_facebook_app_id);
	}

	public boolean isTwitterEnabled() {
		return SetupConfig.getPreferences(context).getBoolean(TWITTER_ENABLED, false);
	}

	public void setTwitterEnabled(boolean b) {
		SetupConfig.getPreferences(context).edit().putBoolean(TWITTER_ENABLED, b).commit();
	}

	public String getTwitterKey() {
		return context.getString(R.string.social_twitter_consumer_secret);
	}

	public String getTwitterConsumerKey() {
		return context.getString(R.string.social_twitter_consumer_key);
	}
}
