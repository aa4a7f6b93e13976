/*
 * Lets the write fragment's host hide the write panel; QuotesActivity implements it.
 */
package com.dalterel.speedpod.ui.quotes;

public interface WritePanelHost {
	void hideWritePanel();
}
