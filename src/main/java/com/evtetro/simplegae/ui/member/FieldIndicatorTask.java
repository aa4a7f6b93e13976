/*
 * Shows the progress indicator for the profile field being saved, so the user can see that a
 * change is pending.
 */
package com.evtetro.simplegae.ui.member;

import android.view.View;

import com.evtetro.shared.model.SimpleMemberBase;
import com.evtetro.simplegae.ResourceIds;

final class FieldIndicatorTask implements Runnable {
	final EditAccountBase account;
	private final String field;
	
	FieldIndicatorTask(EditAccountBase account, String field) {
		this.account = account;
		this.field = field;
	}
	
	@Override
	public final void run() {
		// Only the nickname field gets the nickname indicator; any other field, including null,
		// turns on the avatar indicator.
		if (SimpleMemberBase.NICKNAME.equals(field)) {
			account.findViewById(ResourceIds.nicknameProgress).setVisibility(View.VISIBLE);
		} else
			account.findViewById(ResourceIds.avatarProgress).setVisibility(View.VISIBLE);
	}
}
