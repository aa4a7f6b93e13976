/*
 * Receives download-library events for one item at one list position. It forwards progress to the
 * ItemProgressListener, records a 404 on the owning ChannelItemDownloader and posts error toasts
 * through the handler.
 */
package com.dalterel.speedpod.callback;

import android.content.Context;
import android.os.Handler;

import com.dalterel.speedpod.model.ChannelItem;

final class ItemDownloadListener implements common.androiddev.download.DownloadListener {
    final ChannelItemDownloader owner;
    private final ItemProgressListener callback;
    private final ChannelItem item;
    private final int position;
    private final Handler handler;
    private final Context context;

    ItemDownloadListener(ChannelItemDownloader owner, ItemProgressListener callback, ChannelItem item, int position, Handler handler, Context context) {
        this.owner = owner;
        this.callback = callback;
        this.item = item;
        this.position = position;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public final void onHttpError(int statusCode) {
        // Only 404 is recorded; other status codes leave owner.httpStatus as it was.
        if (statusCode == 404) {
            owner.httpStatus = 404;
        }
    }

    @Override
    public final void onProgress(long downloadedBytes, long totalBytes) {
        // Each progress event reports both progress and finished to the callback, with the same
        // byte counts.
        this.callback.onItemProgress(item, position, downloadedBytes, totalBytes);
        this.callback.onItemFinished(item, position, downloadedBytes, totalBytes);
    }

    @Override
    public final void onError(final String message) {
        // Posting makes the toast run on the thread the handler belongs to, not the caller's.
        handler.post(new ErrorToastRunnable(this, message, context));
    }
}
