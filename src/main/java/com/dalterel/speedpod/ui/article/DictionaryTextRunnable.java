/*
 * Sets the dictionary view's result text to the given string when run, so text produced elsewhere
 * can be posted to a handler.
 */
package com.dalterel.speedpod.ui.article;

final class DictionaryTextRunnable implements Runnable {
	private final String text;
	final DictionaryView dictionaryView;
	@Override
	public final void run() {
		dictionaryView.resultText.setText(text);
	}
	DictionaryTextRunnable(DictionaryView dictionaryView, String text) {
		this.dictionaryView = dictionaryView;
		this.text = text;
	}
}
