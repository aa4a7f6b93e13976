/*
 * Dialog button listener whose onClick does nothing, so its button has no action of its own.
 */
package com.dalterel.speedpod.ui.article;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
	final ArticleView articleView;
	public final void onClick(DialogInterface dialog, int which) {
	}
	NoOpClickListener(ArticleView articleView) {
		this.articleView = articleView;
	}
}
