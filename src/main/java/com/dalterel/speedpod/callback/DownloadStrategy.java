/*
 * Declares the one operation that downloads a channel item's media for a request, reporting
 * through ItemProgressListener and the handler.
 */
package com.dalterel.speedpod.callback;

import android.content.Context;
import android.os.Handler;

import com.dalterel.speedpod.model.ChannelItem;
import com.dalterel.speedpod.service.DownloadRequest;

public interface DownloadStrategy {
    void download(Context context, Handler handler, DownloadRequest request, ChannelItem item, ItemProgressListener callback);
}
