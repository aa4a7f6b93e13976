/*
 * Records the visibility switch state first. It then shows the visibility options when the switch
 * turns on, or disables the helper when it turns off.
 */
package com.evtetro.simplegae.ui.member;

import android.widget.CompoundButton;

final class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {
	final EditAccountBase account;
	
	VisibilityToggleListener(EditAccountBase editAccountBase) {
		this.account = editAccountBase;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		account.setVisibilityEnabled(checked);
		if (checked)
			account.showVisibilityOptions();
		else
			account.helper.disable();
	}
}
