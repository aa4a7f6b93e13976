package com.dalterel.speedpod.ui.article;

import android.view.View;
import android.widget.TextView;

/**
 * Long press on the article text: the selected word goes to ArticleView.lookupWord. Without a
 * selection the text view handles the press itself (it starts a selection).
 */
final class ArticleWordListener implements View.OnLongClickListener {
	final ArticleView parent;

	ArticleWordListener(ArticleView parent) {
		this.parent = parent;
	}

	public final boolean onLongClick(View v) {
		TextView text = (TextView) v;
		int start = Math.min(text.getSelectionStart(), text.getSelectionEnd());
		int end = Math.max(text.getSelectionStart(), text.getSelectionEnd());
		if (start < 0 || start == end) {
			return false;
		}
		parent.lookupWord(text.getText().subSequence(start, end).toString().trim());
		return true;
	}
}
