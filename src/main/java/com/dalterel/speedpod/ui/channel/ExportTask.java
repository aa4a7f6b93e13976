/*
 * Runs off the UI thread and walks the episode's enclosures in order. The first media enclosure
 * whose type contains mimeFilter and whose local file exists is copied into the export directory
 * under the same name. The outcome is then posted through owner.handler.
 */
package com.dalterel.speedpod.ui.channel;

import android.os.AsyncTask;

import com.dalterel.speedpod.model.ChannelItem;
import com.dalterel.speedpod.util.FileUtils;
import com.dalterel.speedpod.util.StorageDirs;

import rss.parser.model.Enclosure;

import java.io.File;
import java.util.List;

final class ExportTask extends AsyncTask<Object, Void, Void> {

  
  ExportTask(ChannelItemListAdapter owner, ChannelItem item, String mimeFilter) {
    this.owner = owner;
    this.item = item;
    this.mimeFilter = mimeFilter;
  }

  protected final Void doInBackground(Object[] params) {
    File file;
    if (item.getMediaList() != null && item.getMediaList().size() > 0) {
      file = null;
      for (Enclosure e : (List<Enclosure>) item.getMediaList()) {
        try {
          if (FileUtils.isMediaMimeType(e)) {
            // A substring match, so the filter "video" accepts both "video/mp4" and "video/x-m4v".
            if (e.getType().contains(mimeFilter)) {
              file =
                  FileUtils.getMediaFile(owner.activity.getApplicationContext(), item,
                      item.getChannelGuid(), e.getUrl(), e.getType());
              if (file.exists()) {
                File exportDir = StorageDirs.getExportDir(owner.context);
                common.androiddev.download.FileUtils.copyFile(file, new File(exportDir, file.getName()));
                // Stops at the first copy, so later matching enclosures are not exported.
                break;
              }
              // A matching enclosure with no local file must not be reported as exported.
              file = null;
            }
          }
        } catch (Exception ex) {
          ex.printStackTrace();
          // A failure on one enclosure, including a copy error, resets the result and the loop
          // moves on to the next.
          file = null;
        }
      }
    } else {
      file = null;
    }

    // The result is posted back to the UI handler; file is null unless a copy was made.
    owner.handler.post(new ExportResultRunnable(this, file));
    return null;
  }

  final ChannelItemListAdapter owner;
  private final ChannelItem item;
  private final String mimeFilter;
}
