/*
 * Receives the fetched screen name and, unless it is null, passes it to updateAvatar on the owning
 * task's account screen.
 */
package com.evtetro.simplegae.ui.member;

import com.evtetro.social.ui.StringCallback;

final class FetchResultCallback implements StringCallback {
	final FetchAccountTask owner;

	FetchResultCallback(FetchAccountTask fetchAccountTask) {
		owner = fetchAccountTask;
	}
	
	@Override
    public final void onResult(String result) {
        if (result != null) {
			owner.account.updateAvatar(result);
        }
    }
}
