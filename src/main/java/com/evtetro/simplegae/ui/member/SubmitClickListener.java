/*
 * Starts the account save whenever the attached view is clicked, with no checks of its own.
 */
package com.evtetro.simplegae.ui.member;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
	final EditAccountBase account;
	
	SubmitClickListener(EditAccountBase editAccountBase) {
		this.account = editAccountBase;
	}
	
	@Override
	public final void onClick(View view) {
		account.saveAccount();
	}
}
