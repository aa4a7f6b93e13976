/*
 * Runs when the nickname prompt is cancelled and shows the same prompt text again as a short
 * toast, using the adapter's context.
 */
package com.dalterel.speedpod.ui.quotes;

import android.content.DialogInterface;
import android.widget.Toast;

import com.dalterel.speedpod.AppStrings;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final AuthorClickListener parent;
	public final void onClick(DialogInterface dialog, int which) {
		Toast.makeText(parent.adapter.context, AppStrings.setNicknamePrompt, Toast.LENGTH_SHORT).show();
	}
	CancelClickListener(AuthorClickListener parent) {
		this.parent = parent;
	}
}
