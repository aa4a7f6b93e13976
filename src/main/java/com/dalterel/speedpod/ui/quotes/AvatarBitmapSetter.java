/*
 * Sets a decoded avatar bitmap on its image button when run. AvatarLoader posts it to the
 * adapter's handler, so the view changes on the handler's thread.
 */
package com.dalterel.speedpod.ui.quotes;

import android.graphics.Bitmap;
import android.widget.ImageButton;

final class AvatarBitmapSetter implements Runnable {
	final AvatarLoader loader;
	private final Bitmap bitmap;
	private final ImageButton button;
	public final void run() {
		button.setImageBitmap(bitmap);
	}
	AvatarBitmapSetter(AvatarLoader loader, ImageButton imageButton, Bitmap avatarBitmap) {
		this.loader = loader;
		button = imageButton;
		bitmap = avatarBitmap;
	}
}
