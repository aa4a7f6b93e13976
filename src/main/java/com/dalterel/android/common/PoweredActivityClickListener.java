/*
 * Click listener that passes every click to PoweredActivity.hideAdLayout, which acts only on ad
 * views and turns on the shared suppression.
 */
package com.dalterel.android.common;

import android.view.View;

/**
 * 広告タップ時に広告レイアウトを非表示にするリスナー
 */
final class PoweredActivityClickListener implements View.OnClickListener {

	final PoweredActivity activity;
	
	PoweredActivityClickListener(PoweredActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.hideAdLayout(view);
	}
}
