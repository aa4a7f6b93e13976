package com.bribefen.adsta;

/**
 * Hears each fetch of an AdView on the main thread: a creative was shown, or none could be.
 */
public interface AdListener {
	void onShown();

	void onFailed();
}
