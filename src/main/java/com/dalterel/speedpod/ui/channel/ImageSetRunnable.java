/*
 * Runnable posted to the adapter's handler by ChannelListImageLoadCallback or ImageLoadCallback; when run, it
 * sets the downloaded bitmap on the target ImageView that was captured when the load began.
 */
package com.dalterel.speedpod.ui.channel;

import android.graphics.Bitmap;
import android.widget.ImageView;

import common.androiddev.download.BitmapCallback;

final class ImageSetRunnable implements Runnable {
    final BitmapCallback callback;

    private final Bitmap bitmap;

    private final ImageView target;

    ImageSetRunnable(BitmapCallback callback, ImageView imageView, Bitmap bitmap) {
        this.callback = callback;
        this.target = imageView;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        // A ChannelExpandableListAdapter view since bound to another link keeps that link's image.
        if (callback instanceof ImageLoadCallback && ((ImageLoadCallback) callback).link != target.getTag()) {
            return;
        }
        this.target.setImageBitmap(this.bitmap);
    }
}
