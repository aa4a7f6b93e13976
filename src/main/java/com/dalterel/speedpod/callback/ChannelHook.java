/*
 * Declares no methods; ChannelLoader tests objects from its hook map against this type.
 */
package com.dalterel.speedpod.callback;

public interface ChannelHook {

}
