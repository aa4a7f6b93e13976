/*
 * Asks the account screen for its screen name and sends the answer to FetchResultCallback.
 */
package com.evtetro.simplegae.ui.member;

final class FetchAccountTask implements Runnable {
	final EditAccountBase account;
	
	FetchAccountTask(EditAccountBase account) {
		this.account = account;
	}
	
	@Override
	public final void run() {
		account.fetchScreenName(new FetchResultCallback(this));
	}
}
