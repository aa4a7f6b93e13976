package com.dalterel.speedpod.ui.article;

import android.view.View;

import com.dalterel.speedpod.ui.dialog.ImageDialog;

/**
 * Tap on an article image: opens it full size in an ImageDialog.
 */
final class ArticleImageClickListener implements View.OnClickListener {
	final ArticleView parent;
	private final String url;

	ArticleImageClickListener(ArticleView parent, String url) {
		this.parent = parent;
		this.url = url;
	}

	public final void onClick(View v) {
		new ImageDialog(parent, url).show();
	}
}
