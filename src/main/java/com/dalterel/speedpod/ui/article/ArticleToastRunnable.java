/*
 * Shows the article notice as a short toast when run, with the article view as the toast's
 * context.
 */
package com.dalterel.speedpod.ui.article;

import android.widget.Toast;

import com.dalterel.speedpod.AppStrings;

final class ArticleToastRunnable implements Runnable {
	final ArticleView articleView;
	@Override
	public final void run() {
		Toast.makeText(articleView, AppStrings.articleNotice, Toast.LENGTH_SHORT).show();
	}
	ArticleToastRunnable(ArticleView articleView) {
		this.articleView = articleView;
	}
}
