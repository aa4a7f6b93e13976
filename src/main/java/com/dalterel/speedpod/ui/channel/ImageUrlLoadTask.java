/*
 * Downloads one image URL off the UI thread, decodes it, scales it to 150x102 and sets it on the
 * given ImageView; any failure leaves the view unchanged.
 */
package com.dalterel.speedpod.ui.channel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Fetches, decodes and scales one ImageUrlAdapter image off the UI thread, then sets it on the
 * row's view.
 */
final class ImageUrlLoadTask extends AsyncTask<String, Void, Bitmap> {

  ImageUrlLoadTask(ImageUrlAdapter adapter, ImageView view) {
    this.adapter = adapter;
    this.view = view;
  }

  protected final Bitmap doInBackground(String... params) {
    try {
      InputStream in = new URL(params[0]).openStream();
      try {
        // The size is fixed, so the source's aspect ratio is not kept; the finally block closes
        // the stream even if decoding throws.
        return Bitmap.createScaledBitmap(BitmapFactory.decodeStream(in), 150, 102, false);
      } finally {
        in.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  protected final void onPostExecute(Bitmap bm) {
    // A null result means the fetch failed, so the view keeps whatever image it had.
    if (bm != null) {
      view.setImageBitmap(bm);
    }
  }

  final ImageUrlAdapter adapter;
  private final ImageView view;
}
