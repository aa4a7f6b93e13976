/*
 * Receives the bitmap from ImageLoadTask off the UI thread and posts it through the adapter's
 * handler, so the ImageView is only touched on the handler's thread. A null bitmap is dropped and
 * the view keeps what loadImage set. Images loaded this way are not put in the adapter's cache.
 */
package com.dalterel.speedpod.ui.channel;

import android.graphics.Bitmap;
import android.widget.ImageView;

import common.androiddev.download.BitmapCallback;

final class ChannelListImageLoadCallback implements BitmapCallback {
    final ChannelListAdapter adapter;

    private final ImageView target;

    ChannelListImageLoadCallback(ChannelListAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.target = imageView;
    }

    @Override
    public final void onBitmapReady(Bitmap bitmap) {
        if (bitmap != null) {
            adapter.handler.post(new ImageSetRunnable(this, this.target, bitmap));
        }
    }
}
