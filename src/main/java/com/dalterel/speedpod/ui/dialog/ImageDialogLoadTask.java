/*
 * Works in two steps: doInBackground opens the URL in params[0], decodes the stream at full size
 * and always closes it, then onPostExecute passes the result to the ImageView on the UI thread.
 */
package com.dalterel.speedpod.ui.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Fetches and decodes the dialog's image off the UI thread, then shows it in the dialog's view.
 */
final class ImageDialogLoadTask extends AsyncTask<String, Void, Bitmap> {
	final ImageDialog parent;
	private final ImageView imageView;

	ImageDialogLoadTask(ImageDialog parent, ImageView imageView) {
		this.parent = parent;
		this.imageView = imageView;
	}

	@Override
	protected final Bitmap doInBackground(String... params) {
		try {
			InputStream in = new URL(params[0]).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached after a malformed URL or a failed read, both of which are only printed.
		return null;
	}

	@Override
	protected final void onPostExecute(Bitmap bm) {
		// A null bitmap is set as well, which empties the view.
		imageView.setImageBitmap(bm);
	}
}
