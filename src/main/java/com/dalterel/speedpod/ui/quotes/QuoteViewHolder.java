/*
 * Holds a quote row's child views in the row's tag, so QuoteListAdapter looks them up once per
 * inflated row instead of on every bind.
 */
package com.dalterel.speedpod.ui.quotes;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

final class QuoteViewHolder {
	ImageButton avatarButton;
	ImageButton menuButton;
	View menuContainer;
	TextView nickname;
	TextView quoteText;
	TextView languageText;
	TextView timeText;
	final QuoteListAdapter adapter;
	QuoteViewHolder(QuoteListAdapter adapter) {
		this.adapter = adapter;
	}
}
