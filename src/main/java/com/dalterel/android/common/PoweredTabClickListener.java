/*
 * Passes each click to PoweredTabActivity.hideAdLayout, which ignores non-ad views and hides the
 * tab screen's ads.
 */
package com.dalterel.android.common;

import android.view.View;

/**
 * 広告タップ時に広告レイアウトを非表示にするリスナー
 */
final class PoweredTabClickListener implements View.OnClickListener {

	final PoweredTabActivity activity;
	
	PoweredTabClickListener(PoweredTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.hideAdLayout(view);
	}
}
