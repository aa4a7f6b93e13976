package com.dalterel.speedpod.ui.article;

import android.graphics.Bitmap;
import android.widget.ImageView;

import common.androiddev.download.BitmapCallback;

/**
 * Receives an article image from ImageLoadTask (on its thread) and sets it on the UI thread.
 */
final class ArticleBitmapCallback implements BitmapCallback, Runnable {
	final ArticleView parent;
	private final ImageView view;
	private Bitmap bitmap;

	ArticleBitmapCallback(ArticleView parent, ImageView view) {
		this.parent = parent;
		this.view = view;
	}

	public final void onBitmapReady(Bitmap bitmap) {
		this.bitmap = bitmap;
		parent.handler.post(this);
	}

	public final void run() {
		view.setImageBitmap(bitmap);
	}
}
