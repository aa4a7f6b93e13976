package com.dalterel.speedpod.ui.channel;

import android.graphics.Bitmap;
import android.widget.ImageView;

import common.androiddev.download.BitmapCallback;

/**
 * Receives a downloaded bitmap off the UI thread and posts it to the adapter's handler; a null
 * bitmap is dropped.
 */
final class ImageLoadCallback implements BitmapCallback {

  
  ImageLoadCallback(ChannelListAdapter2 adapter, ImageView view) {
    this.adapter = adapter;
    this.view = view;
  }

  public final void onBitmapReady(Bitmap bm) {
    if (null != bm) {
      adapter.uiHandler.post(new ImageSetRunnable(this, view, bm));
    }
  }

  final ChannelListAdapter2 adapter;
  private final ImageView view;
  
}
