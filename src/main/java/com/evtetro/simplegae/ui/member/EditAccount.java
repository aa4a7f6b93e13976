/*
 * Fills in the account screen's hooks from a SocialIntegration made by SocialFactory for this
 * activity. The Twitter consumer secret comes from getTwitterKey, and both the visibility switch
 * and the app key come from the Facebook settings. Toggling notifications registers or unregisters
 * the device, and an UnsupportedOperationException from either call becomes a toast.
 */
package com.evtetro.simplegae.ui.member;

import android.widget.Toast;

import com.dalterel.englishpod.GCMIntentService;
import com.dalterel.speedpod.SocialFactory;
import com.dalterel.speedpod.SocialIntegration;

/**
 * The app's account screen, opened by name: the sharing keys and switches come from the social
 * settings, and notifications register this device through GCMIntentService.
 */
public class EditAccount extends EditAccountBase {
	/**
	 * Built while the activity object is constructed, before onCreate, and shared by every getter
	 * and setter here.
	 */
	private SocialIntegration settings = SocialFactory.create(this);

	@Override
	protected final String getConsumerKey() {
		return settings.getTwitterConsumerKey();
	}

	@Override
	protected final String getConsumerSecret() {
		return settings.getTwitterKey();
	}

	@Override
	protected final boolean isTwitterEnabled() {
		return settings.isTwitterEnabled();
	}

	@Override
	public final void onTwitterAuthChanged(boolean status) {
		settings.setTwitterEnabled(status);
	}

	@Override
	protected final boolean isSocialEnabled() {
		// The base class's visibility switch is backed by the Facebook flag, and
		// onSocialAuthChanged below writes that same flag.
		return settings.isFacebookEnabled();
	}

	@Override
	public final void onSocialAuthChanged(boolean status) {
		settings.setFacebookEnabled(status);
	}

	@Override
	protected final String getAppKey() {
		return settings.getFacebookAppID();
	}

	@Override
	protected final boolean isHomeAsUpEnabled() {
		return true;
	}

	@Override
	protected final void onNotificationsChanged(boolean enabled) {
		try {
			if (enabled) {
				GCMIntentService.register(this);
			} else {
				GCMIntentService.unregister(this);
			}
		} catch (UnsupportedOperationException e) {
			// The message is only shown, not rethrown; EditAccountBase has already committed
			// notif.enabled before this call, so the stored flag keeps the switch's new value even
			// when registration fails.
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
