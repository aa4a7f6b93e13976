/*
 * Clears the pending state of a failed profile update. It hides the progress indicator that was
 * shown for that field and tells the user which change failed.
 */
package com.evtetro.simplegae.ui.member;

import android.view.View;
import android.widget.Toast;

import com.evtetro.shared.model.SimpleMemberBase;
import com.evtetro.simplegae.ResourceIds;

final class UpdateErrorTask implements Runnable {
	final MemberUpdateCallback callback;
	private final String field;

	UpdateErrorTask(MemberUpdateCallback callback, String field) {
		this.callback = callback;
		this.field = field;
	}

	@Override
	public final void run() {
		// Fields other than the nickname and the avatar get no indicator change and no toast.
		if (SimpleMemberBase.NICKNAME.equals(field)) {
			callback.account.findViewById(ResourceIds.nicknameProgress).setVisibility(View.GONE);
			Toast.makeText(callback.account.context, "Could not update Nickname. Already in use.",
					Toast.LENGTH_SHORT).show();
		} else if (SimpleMemberBase.AVATOR.equals(field)) {
			callback.account.findViewById(ResourceIds.avatarProgress).setVisibility(View.GONE);
			Toast.makeText(callback.account.context, "Could not update Image.",
					Toast.LENGTH_SHORT).show();
		}
	}

}
