/*
 * Hands a posting result string, which may be null, to the UI handler, where TwitterToastRunnable
 * presents it.
 */
package com.evtetro.simplegae.ui.member;

import com.evtetro.social.ui.StringCallback;

final class PostResultCallback implements StringCallback {
	final EditAccountBase account;
	
	PostResultCallback(EditAccountBase account) {
		this.account=account;
	}
	
	@Override
	public final void onResult(String s) {
		account.uiHandler.post(new TwitterToastRunnable(this, s));
	}
}
