/*
 * OK handler for the nickname prompt. It opens the account editing activity, which is looked up by
 * class name at run time. If that class cannot be found, the error is only printed and nothing
 * opens.
 */
package com.dalterel.speedpod.ui.quotes;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenAccountListener implements DialogInterface.OnClickListener {
	final AuthorClickListener parent;
	public final void onClick(DialogInterface dialog, int which) {
		try {
			Intent intent = new Intent(parent.adapter.context, Class.forName("com.evtetro.simplegae.ui.member.EditAccount"));
			parent.adapter.context.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	OpenAccountListener(AuthorClickListener parent) {
		this.parent = parent;
	}
}
