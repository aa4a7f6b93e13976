/*
 * Runs on the UI thread after a nickname save succeeds. It shows the saved nickname and hides the
 * URL input panel and the nickname progress indicator.
 */
package com.evtetro.simplegae.ui.member;

import android.view.View;

import com.evtetro.shared.model.SimpleMemberBase;
import com.evtetro.simplegae.ResourceIds;

final class NicknameUpdateTask implements Runnable {
	final MemberUpdateCallback callback;
	private final SimpleMemberBase member;

	NicknameUpdateTask(MemberUpdateCallback callback, SimpleMemberBase member) {
		this.callback = callback;
		this.member = member;
	}

	@Override
	public final void run() {
		// The text comes from the member object that was sent, not from the server's response.
		callback.account.nicknameView.setText(member.getNickName());
		callback.account.urlInputPanel.setVisibility(View.GONE);
		callback.account.findViewById(ResourceIds.nicknameProgress).setVisibility(View.GONE);
	}
}
