/*
 * Each broadcast carries an item, a row position and a type. Both handled types check the position
 * against owner.items before reading the row map, whose keys "ChannelItem" and "progress" hold the
 * episode and its percentage.
 */
package com.dalterel.speedpod.ui.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalterel.speedpod.model.ChannelItem;
import com.dalterel.speedpod.service.DownloadService;

import java.util.HashMap;

/**
 * Applies download broadcasts to the adapter's row data and schedules a refresh on the UI
 * handler.
 */
final class DownloadReceiver extends BroadcastReceiver {
  DownloadReceiver(ChannelItemListAdapter owner) {
    this.owner = owner;
  }

  public final void onReceive(Context context, Intent intent) {
    final ChannelItem updatedItem = intent.getParcelableExtra("item");
    // A missing position defaults to -1, which fails the range checks below, so such broadcasts
    // change nothing.
    int position = intent.getIntExtra("position", -1);
    // A finished download swaps in the updated item, progress stores the percentage; other types
    // are ignored.
    if (intent.getIntExtra(DownloadService.TYPE, -1) == DownloadService.TYPE_FINISHED) {
      if ((position < 0) || (owner.items.size() <= 0) || (owner.items.size() <= position)) {
        return;
      }
      HashMap data = (HashMap) owner.getItem(position);
      ChannelItem rowItem = (ChannelItem) data.get("ChannelItem");
      // The guid check confirms that the row at this position still holds the same episode before
      // it is replaced.
      if ((rowItem != null) && (rowItem.getGuid().equals(updatedItem.getGuid()))) {
        data.remove("ChannelItem");
        data.put("ChannelItem", updatedItem);
        owner.handler.post(new ItemUpdateRunnable(this));
      } 
    } else if ((intent.getIntExtra(DownloadService.TYPE, -1) == DownloadService.TYPE_PROGRESS) && 
        (position >= 0) && (owner.items.size() > 0) && (owner.items.size() > position)) {
       HashMap data = (HashMap) owner.getItem(position);
       // Example: progress 2500 with max 10000 gives 2500f / 10000 = 0.25, times 100, cast to 25;
       // with no max extra the default 100 makes progress 40 read as 40.
       int progress = (int)(((float)intent.getLongExtra("progress", 0) / intent.getLongExtra("max", 100)) * 100);
       if (data.containsKey("progress")) {
         data.remove("progress");
       }
       data.put("progress", progress);
       owner.handler.post(new ProgressUpdateRunnable(this));
    }
  }

  final ChannelItemListAdapter owner;
}
