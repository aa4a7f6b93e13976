/*
 * Supplies a bitmap from a local file, downloading the URL into that file first when the file does
 * not exist. It then decodes the file at full size and hands the result to the callback. The
 * download blocks whichever thread calls run.
 */
package common.androiddev.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import java.io.File;

public final class ImageLoadTask implements Runnable {
    public ImageLoadTask(Context context, BitmapCallback callback, View view, String url, File fileOnSd) {
        this.context = context;
        this.callback = callback;
        this.view = view;
        this.url = url;
        this.fileOnSd = fileOnSd;
    }

    private Context context;
    private BitmapCallback callback;
    private View view;
    private String url;
    private File fileOnSd;

    @Override
    public void run() {
        if (!fileOnSd.exists()) {
            DownloadRequest req = new DownloadRequest();
            req.setUrl(url);
            req.setFile(fileOnSd);
            // With no listener, the zero divisor is never divided by. A failed download returns
            // null, and the callback is then not called.
            fileOnSd = Downloader.download(req, null, 0);
        }
        if (fileOnSd != null && fileOnSd.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // decodeFile returns null for data it cannot decode, and that null is still passed to
            // the callback.
            Bitmap result = BitmapFactory.decodeFile(fileOnSd.getAbsolutePath(), options);
            callback.onBitmapReady(result);
        }
    }
}
