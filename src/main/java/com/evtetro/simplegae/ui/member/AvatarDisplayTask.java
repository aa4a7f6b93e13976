/*
 * Runs on the UI handler after AvatarLoadTask decodes an avatar, showing that bitmap and hiding
 * the avatar list panel.
 */
package com.evtetro.simplegae.ui.member;

import android.view.View;

final class AvatarDisplayTask implements Runnable {
	final AvatarLoadTask task;

	AvatarDisplayTask(AvatarLoadTask task) {
		this.task = task;
	}
	
	@Override
	public final void run() {
		task.account.avatarView.setImageBitmap(task.account.avatarBitmap);
		task.account.avatarListPanel.setVisibility(View.GONE);
	}
}
