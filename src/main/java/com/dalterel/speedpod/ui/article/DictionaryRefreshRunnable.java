/*
 * Wraps a dictionary view refresh in a Runnable so that it can be posted to a handler.
 */
package com.dalterel.speedpod.ui.article;

final class DictionaryRefreshRunnable implements Runnable {
	final DictionaryView dictionaryView;
	public final void run() {
		dictionaryView.refresh();
	}
	DictionaryRefreshRunnable(DictionaryView dictionaryView) {
		this.dictionaryView = dictionaryView;
	}
}
