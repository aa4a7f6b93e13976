/*
 * Receives the server's answer to an update of one profile field. It turns that answer into UI
 * work that is posted to uiHandler rather than run in place.
 */
package com.evtetro.simplegae.ui.member;

import com.evtetro.shared.model.SimpleMemberBase;
import com.evtetro.simplegae.async.ActionCallback;

final class MemberUpdateCallback implements ActionCallback {
	final EditAccountBase account;
	private final String field;
	private final SimpleMemberBase member;
	
	MemberUpdateCallback(EditAccountBase account, String field, SimpleMemberBase member) {
		this.account = account;
		this.field = field;
		this.member = member;
	}
	
	@Override
	public final void onFailure() {
		// Failure is posted for every field; UpdateErrorTask itself decides which indicator to
		// hide and which message to show.
		account.uiHandler.post(new UpdateErrorTask(this, field));
	}

	@Override
	public final void onSuccess(Object res) {
		// On success, only the NICKNAME and AVATOR fields cause UI updates; any other field is
		// ignored.
		if (SimpleMemberBase.NICKNAME.equals(field)) {
			account.uiHandler.post(new NicknameUpdateTask(this, member));
		} else if (SimpleMemberBase.AVATOR.equals(field)) {
			account.uiHandler.post(new AvatarUpdateTask(this));
		}
	}

}
