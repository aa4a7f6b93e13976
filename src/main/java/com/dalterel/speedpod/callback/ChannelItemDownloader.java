/*
 * Downloads at most one media enclosure of a channel item, records the item in the latest-items
 * store, and then saves the item with its resulting status. The ItemDownloadListener it creates
 * forwards progress to the caller's callback and writes 404 into httpStatus. The finally block
 * reads httpStatus to choose the status.
 */
package com.dalterel.speedpod.callback;

import rss.parser.model.Enclosure;

import android.content.Context;
import android.os.Handler;

import com.dalterel.speedpod.database.ChannelItemDao;
import com.dalterel.speedpod.database.LatestItemDb;
import com.dalterel.speedpod.model.ChannelItem;
import com.dalterel.speedpod.model.DownloadInfo;
import com.dalterel.speedpod.service.DownloadRequest;
import com.dalterel.speedpod.util.FileUtils;

import java.io.File;
import java.util.List;

public final class ChannelItemDownloader implements DownloadStrategy {

    /**
     * Starts at 200; ItemDownloadListener.onHttpError sets it to 404, and the finally block maps
     * it to the item's status.
     */
    int httpStatus = 200;

    @Override
    public final void download(Context context, Handler handler, DownloadRequest request, ChannelItem item, ItemProgressListener callback) {
        String channelGuid = request.getChannelGuid();
        int downloadSetting = request.getDownloadSetting();
        int index = request.getPosition();
        boolean cancelled = false;

		try {
			ItemDownloadListener downloadListener = new ItemDownloadListener(this, callback, item, index, handler, context);
			if (item.getMediaList() != null) {
				for (Enclosure enclosure : (List<Enclosure>) item.getMediaList()) {
					if (FileUtils.isMediaMimeType(enclosure)) {
						boolean doDownload = false;
						// Only downloads when the request's download setting is exactly 1 and the type has
						// mp3, mp4 or m4v.
						if (downloadSetting == 1 && matchType(enclosure)) {
							doDownload = true;
						}

						if (!doDownload)
							continue;

						File mediaFile = FileUtils.getMediaFile(context, item, channelGuid, enclosure.getUrl(), enclosure.getType());
						// A file that already exists is not fetched again, and the loop goes on to
						// the next enclosure.
						if (mediaFile != null && !mediaFile.exists()) {
							common.androiddev.download.DownloadRequest downloadTask = new common.androiddev.download.DownloadRequest();
							downloadTask.setUrl(enclosure.getUrl());
							downloadTask.setFile(mediaFile);
							request.addTask(downloadTask);
							common.androiddev.download.Downloader.download(downloadTask, downloadListener, 100);
							cancelled = downloadTask.isCancelled();
							// Only an uncancelled download adds the item to the latest list, and
							// only if no entry there already holds the item's guid in filePath.
							if (!cancelled) {
								List latests = LatestItemDb.getLatestItems(context);
								boolean found = false;
								for (DownloadInfo di : (List<DownloadInfo>) latests) {
									if (di.getFilePath().equals(item.getGuid())) {
										found = true;
										break;
									}
								}
								if (!found) {
									// The entry carries item data in DownloadInfo fields: state
									// holds the slot id, filePath the guid, errorMessage the
									// description, imagePath the image link, totalBytes the
									// published time, tempPath the title and downloadedBytes the
									// save time.
									DownloadInfo di = new DownloadInfo();
									int id = LatestItemDb.getNextItemId(context);
									di.setState(id);
									di.setChannelGuid(channelGuid);
									di.setFilePath(item.getGuid());
									di.setErrorMessage(item.getDescription());
									di.setImagePath(item.getImageLink());
									di.setTotalBytes(item.getPublishedTime());
									di.setTempPath(item.getTitle());
									di.setDownloadedBytes(System.currentTimeMillis());
									LatestItemDb.saveItem(context, di);
									// Slot ids run from 1 to 50 and wrap: after saving under 50,
									// the next id stored is 1.
									int nextId = id + 1;
									if (nextId > 50) {
										nextId = 1;
									}
									LatestItemDb.setNextItemId(context, nextId);
								}
							}
							callback.onItemStateChanged(item, index);
							// Stops after the first enclosure for which a download was started, so
							// an item gets at most one media file per call.
							break;
						}
					}
				}
			}
		} finally {
			// Runs even if the download throws: a cancelled download leaves the item not downloaded
			// (status 0), a 404 gives status 3, anything else status 2.
			if (cancelled) {
				item.setStatus(0);
			} else if (httpStatus == 200) {
				// This branch is also reached when nothing was fetched: with a download setting of
				// 0, httpStatus stays 200 and the item is still saved with status 2.
				item.setStatus(2);
			} else if (httpStatus == 404) {
				item.setStatus(3);
			}
			// Any httpStatus other than 200 or 404 leaves the item's earlier status in place for
			// this save.
			ChannelItemDao.saveItem(context, item, channelGuid, true);
		}

    }

    /**
     * Tests the enclosure URL, not its type field, after lowercasing, so a URL ending in "Ep1.MP3"
     * matches whatever its MIME type says.
     */
    private static boolean matchType(Enclosure mediaAttachment) {
        String type = mediaAttachment.getUrl();
        type = type.toLowerCase();
        if (type.contains("mp3") || type.contains("mp4") || type.contains("m4v")) {
            return true;
        }
        return false;
    }

 }
