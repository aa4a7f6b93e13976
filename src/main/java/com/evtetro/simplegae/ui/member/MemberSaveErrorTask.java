/*
 * Runs on the UI handler when MemberSaveTask fails to decode or accept the avatar, or when
 * saveProfile throws, and shows an error toast.
 */
package com.evtetro.simplegae.ui.member;

import android.widget.Toast;

final class MemberSaveErrorTask implements Runnable {
	final MemberSaveTask task;
	
	MemberSaveErrorTask(MemberSaveTask memberSaveTask) {
		this.task = memberSaveTask;
	}
	
	@Override
    public final void run() {
		Toast.makeText(task.account.context, "error", Toast.LENGTH_SHORT).show();
	}
}
