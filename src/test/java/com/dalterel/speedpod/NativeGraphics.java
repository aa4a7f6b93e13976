package com.dalterel.speedpod;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Sets up Robolectric's native graphics on the calling thread by writing and decoding a small image
 * file; several threads decoding files at once the first time can abort the JVM.
 */
public final class NativeGraphics {
	private NativeGraphics() {
	}

	public static void start() throws IOException {
		File file = File.createTempFile("start", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		BitmapFactory.decodeFile(file.getPath()).recycle();
		file.delete();
	}
}
