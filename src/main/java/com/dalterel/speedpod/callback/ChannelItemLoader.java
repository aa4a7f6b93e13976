/*
 * Callback that builds a raw list of a channel's items, given an Android context.
 */
package com.dalterel.speedpod.callback;

import android.content.Context;

import com.dalterel.speedpod.model.Channel;

import java.util.List;

public interface ChannelItemLoader {

	public List loadItems(Context context, Channel channel, boolean create);
	
}
