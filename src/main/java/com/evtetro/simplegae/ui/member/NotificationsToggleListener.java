/*
 * Forwards each change of the notifications switch to the account screen as the new enabled state.
 */
package com.evtetro.simplegae.ui.member;

import android.widget.CompoundButton;

final class NotificationsToggleListener implements CompoundButton.OnCheckedChangeListener {
	final EditAccountBase account;
	
	NotificationsToggleListener(EditAccountBase account) {
		this.account = account;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		account.setNotificationsEnabled(checked);
	}
}
