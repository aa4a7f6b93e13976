/*
 * Carries one image URL to the article view and has the view show it when run; the loader
 * reference is only stored.
 */
package com.dalterel.speedpod.ui.article;

final class ArticleImageRunnable implements Runnable {
	ArticleImageLoader loader;
	private String imageUrl;
	public final void run() {
		articleView.showImage(imageUrl);
	}
	ArticleView articleView;
	
	public ArticleImageRunnable(ArticleImageLoader loader, ArticleView articleView, String image) {
		
		this.loader = loader;
		imageUrl = image;
		this.articleView = articleView;
	}
}
