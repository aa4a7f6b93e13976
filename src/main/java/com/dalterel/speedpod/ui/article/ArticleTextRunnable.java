/*
 * Puts the article text into the article view when run. It colours the text from the view's theme,
 * reveals the content and sets the action bar title.
 */
package com.dalterel.speedpod.ui.article;

import android.view.View;
import android.widget.TextView;

import com.dalterel.speedpod.AppStrings;
import com.dalterel.speedpod.IdResources;
import com.dalterel.speedpod.theme.ThemeStyle;

final class ArticleTextRunnable implements Runnable {
	private final String text;
	final ArticleView articleView;
	public final void run() {
		TextView textView = (TextView)articleView.findViewById(IdResources.articleText);
		textView.setText(text);
		// Only the two classic themes set a background colour on the text; any other theme keeps
		// the layout's own background.
		if (articleView.theme == ThemeStyle.CLASSIC_BLACK || articleView.theme == ThemeStyle.CLASSIC_WHITE) {
			textView.setBackgroundColor(articleView.theme.getBackgroundColor());
		}
		textView.setTextColor(articleView.theme.getTextColor());
		articleView.findViewById(IdResources.articleContent).setVisibility(View.VISIBLE);
		articleView.onTextShown();
		articleView.findViewById(IdResources.articleLayout).invalidate();
		articleView.actionBar.setTitle(AppStrings.articleTitle);
		// onTitleChanged is called after the new title is set, so it sees the article title.
		articleView.onTitleChanged();
		
	}
	ArticleTextRunnable(ArticleView articleView, String description) {
		this.articleView = articleView;
		text = description;
	}
}
