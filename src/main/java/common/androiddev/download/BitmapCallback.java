/*
 * Receives the bitmap that ImageLoadTask decodes from a downloaded or existing file.
 */
package common.androiddev.download;

import android.graphics.Bitmap;

public interface BitmapCallback {
    public void onBitmapReady(Bitmap bitmap);
}
