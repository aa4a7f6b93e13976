/*
 * Runs on the UI handler when AvatarLoadTask cannot decode an avatar or rejects it as too large,
 * and shows a short error toast.
 */
package com.evtetro.simplegae.ui.member;

import android.widget.Toast;

final class AvatarErrorTask implements Runnable {
	final AvatarLoadTask task;

	AvatarErrorTask(final AvatarLoadTask avatarLoadTask) {
		this.task = avatarLoadTask;
	}
	
	@Override
	public final void run() {
		Toast.makeText(task.account.context, "error", Toast.LENGTH_SHORT).show();
	}
}
