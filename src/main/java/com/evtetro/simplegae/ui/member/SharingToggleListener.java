/*
 * Records the sharing switch state first. It then starts social login when the switch turns on, or
 * logs out through twitterHelper when it turns off.
 */
package com.evtetro.simplegae.ui.member;

import android.widget.CompoundButton;

final class SharingToggleListener implements CompoundButton.OnCheckedChangeListener {
	final EditAccountBase account;
	
	SharingToggleListener(EditAccountBase editAccountBase) {
		account = editAccountBase;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		account.setSharingEnabled(checked);
		if (checked)
			account.startSocialLogin();
		else
		    account.twitterHelper.logout();
	}
}
