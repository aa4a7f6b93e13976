package com.client.core.callback;

/**
 * The channel screen's callback for a Twitter post: a post callback of the sign-in library.
 */
public interface ChannelMainCallback extends com.c.a.c.k {
}
