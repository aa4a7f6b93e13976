package com.dalterel.speedpod.ui.article;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Panel of the article screen showing the word last sent to the dictionary. DictionaryTextRunnable
 * sets its text and DictionaryRefreshRunnable shows it, both on the UI thread.
 */
public final class DictionaryView extends LinearLayout {

	TextView resultText;

	public DictionaryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		resultText = new TextView(context);
		addView(resultText);
	}

	void refresh() {
		setVisibility(View.VISIBLE);
		invalidate();
	}
}
