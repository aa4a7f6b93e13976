/*
 * ChannelHook implementation that declares no members of its own.
 */
package com.dalterel.speedpod.callback.impl;

import com.dalterel.speedpod.callback.ChannelHook;

public class NoOpChannelHook implements ChannelHook {

}
