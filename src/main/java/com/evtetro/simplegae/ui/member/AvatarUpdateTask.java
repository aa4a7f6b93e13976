/*
 * Runs on the UI handler after an avatar update succeeds. It shows the already decoded
 * avatarBitmap and hides the list panel and the avatar progress indicator; with no bitmap set, it
 * changes nothing.
 */
package com.evtetro.simplegae.ui.member;

import android.view.View;

import com.evtetro.simplegae.ResourceIds;

final class AvatarUpdateTask implements Runnable {
	final MemberUpdateCallback callback;

	AvatarUpdateTask(MemberUpdateCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		if (callback.account.avatarBitmap != null) {
			callback.account.avatarView.setImageBitmap(callback.account.avatarBitmap);
			callback.account.avatarListPanel.setVisibility(View.GONE);
			callback.account.findViewById(ResourceIds.avatarProgress).setVisibility(View.GONE);
		}
	}
}
