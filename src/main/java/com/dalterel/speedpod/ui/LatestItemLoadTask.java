/*
 * Builds the latest-items list on a background thread. It reads DownloadInfo records from
 * LatestItemDb, stores their count and orders them with LatestItemDateComparator. For each record
 * it looks up the matching ChannelItem and Channel by guid, keeping a map entry with both when the
 * item has status 2. On completion, LatestItemUpdateRunnable hands the items list to the
 * fragment's updateItems.
 */
package com.dalterel.speedpod.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.dalterel.speedpod.database.ChannelDao;
import com.dalterel.speedpod.database.ChannelItemDao;
import com.dalterel.speedpod.database.LatestItemDb;
import com.dalterel.speedpod.model.ChannelItem;
import com.dalterel.speedpod.model.DownloadInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class LatestItemLoadTask extends AsyncTask
  implements DialogInterface.OnCancelListener
{
  Context context;
  final LatestItemListFragment fragment;
  /**
   * Map entries keyed "ChannelItem" and "Channel"; cleared at the start of doInBackground.
   */
  ArrayList items;

  public LatestItemLoadTask(LatestItemListFragment fragment, Context context)
  {
    this.items = new ArrayList();
    this.fragment = fragment;
    this.context = context;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    // onProgressUpdate is empty, so this progress value of 0 is not shown anywhere.
    publishProgress(new Integer[] { Integer.valueOf(0) });
    this.items.clear();
    List latestItems = LatestItemDb.getLatestItems(this.fragment.activityContext);
    // The count covers all records read, before any are dropped, so it can exceed what is shown.
    // For example, 5 records with 2 matches give a count of 5 and 2 entries.
    LatestItemDb.setLatestItemCount(this.fragment.actionBarActivity, latestItems.size());
    Collections.sort(latestItems, new LatestItemDateComparator(this));
    Iterator iterator = latestItems.iterator();
    while (true)
    {
      DownloadInfo info;
      List matchingItems;
      List matchingChannels;
      // The loop has no other exit; it returns 0 once every record is processed.
      if (!iterator.hasNext())
        return Long.valueOf(0L);
      info = (DownloadInfo)iterator.next();
      HashMap entry = new HashMap();
      // The item lookup uses the record's file path as the item guid, together with the channel
      // guid.
      matchingItems = ChannelItemDao.getItemsByGuid(this.fragment.activityContext, info.getFilePath(), info.getChannelGuid());
      matchingChannels = ChannelDao.getChannelByGuid(this.fragment.activityContext, info.getChannelGuid());
      // Only the first match of each lookup is used. Records with no item, no channel, or an item
      // whose status is not 2 are skipped.
      if ((matchingItems.size() > 0) && (matchingChannels.size() > 0) && (((ChannelItem)matchingItems.get(0)).getStatus() == 2))
      {
        entry.put("ChannelItem", matchingItems.get(0));
        entry.put("Channel", matchingChannels.get(0));
        this.items.add(entry);
      }
    }
  }

  @Override
  public final void onCancel(DialogInterface dialog)
  {
    // Cancelling the dialog cancels the task with interruption allowed, so onCancelled runs
    // instead of onPostExecute and the fragment gets no update.
    cancel(true);
  }

  @Override
  protected final void onCancelled()
  {
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    // onPostExecute already runs on the UI thread, so runOnUiThread executes the runnable
    // immediately.
    this.fragment.actionBarActivity.runOnUiThread(new LatestItemUpdateRunnable(this));
  }

  @Override
  protected final void onPreExecute()
  {
  }

  @Override
  protected final void onProgressUpdate(Object[] values)
  {
  }
}
