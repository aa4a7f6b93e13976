/*
 * Stores the vibrate switch state directly in the given preferences under notif.vibrate, without
 * calling the account screen.
 */
package com.evtetro.simplegae.ui.member;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class VibrateToggleListener implements CompoundButton.OnCheckedChangeListener {
	final EditAccountBase account;
	private final SharedPreferences preferences;
	
	VibrateToggleListener(final EditAccountBase account,
			final SharedPreferences preferences) {
		this.account=account;
		this.preferences = preferences;
	}
	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("notif.vibrate", checked);
		// commit writes synchronously, so the value is stored before the listener returns.
		editor.commit();
	}
}
