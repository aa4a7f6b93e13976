package com.dalterel.speedpod.ui.channel;

import android.graphics.Bitmap;
import android.widget.ImageView;

import common.androiddev.download.BitmapCallback;

/**
 * Receives a downloaded bitmap off the UI thread and posts it to the adapter's handler; a null
 * bitmap is dropped.
 */
final class ImageLoadCallback implements BitmapCallback {

  
  ImageLoadCallback(ChannelExpandableListAdapter adapter, ImageView view, String link) {
    this.adapter = adapter;
    this.view = view;
    this.link = link;
  }

  public final void onBitmapReady(Bitmap bm) {
    if (null != bm) {
      adapter.uiHandler.post(new ImageSetRunnable(this, view, bm));
    }
  }

  final ChannelExpandableListAdapter adapter;
  private final ImageView view;
  /** The link the load was started for; the view's tag while it still shows that link. */
  final String link;
  
}
