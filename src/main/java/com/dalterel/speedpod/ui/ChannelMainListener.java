/*
 * Keeps the channel main activity for callback use; declares no callback methods itself.
 */
package com.dalterel.speedpod.ui;

import com.client.core.callback.ChannelMainCallback;

final class ChannelMainListener implements ChannelMainCallback {
	final ChannelMainActivity activity;

	ChannelMainListener(ChannelMainActivity channelMainActivity) {
		activity = channelMainActivity;
	}

}
