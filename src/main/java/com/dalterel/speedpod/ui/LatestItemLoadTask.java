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

/**
 * Builds the latest-items list from LatestItemDb, keeping entries whose item and channel both
 * exist and whose item status is 2.
 */
public final class LatestItemLoadTask extends AsyncTask
  implements DialogInterface.OnCancelListener
{
  Context context;
  final LatestItemListFragment fragment;
  ArrayList items;

  public LatestItemLoadTask(LatestItemListFragment paramLatestItemListFragment, Context paramContext)
  {
    this.items = new ArrayList();
    this.fragment = paramLatestItemListFragment;
    this.context = paramContext;
  }

  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    publishProgress(new Integer[] { Integer.valueOf(0) });
    this.items.clear();
    List localList1 = LatestItemDb.getLatestItems(this.fragment.activityContext);
    // The stored count is the raw number from LatestItemDb, taken before entries are filtered out
    // below.
    LatestItemDb.setLatestItemCount(this.fragment.activity2, localList1.size());
    // Sorting before the loop makes the built list follow the comparator's order.
    Collections.sort(localList1, new LatestItemDateComparator(this));
    Iterator localIterator = localList1.iterator();
    while (true)
    {
      DownloadInfo localDownloadInfo;
      List localList2;
      List localList3;
      if (!localIterator.hasNext())
        return Long.valueOf(0L);
      localDownloadInfo = (DownloadInfo)localIterator.next();
      HashMap localHashMap = new HashMap();
      localList2 = ChannelItemDao.getItemsByGuid(this.fragment.activityContext, localDownloadInfo.getFilePath(), localDownloadInfo.getChannelGuid());
      localList3 = ChannelDao.getChannelByGuid(this.fragment.activityContext, localDownloadInfo.getChannelGuid());
      // Only the first item and channel match for each entry are used; entries with no match are
      // skipped.
      if ((localList2.size() > 0) && (localList3.size() > 0) && (((ChannelItem)localList2.get(0)).getStatus() == 2))
      {
        localHashMap.put("ChannelItem", localList2.get(0));
        localHashMap.put("Channel", localList3.get(0));
        this.items.add(localHashMap);
      }
    }
  }

  @Override
  public final void onCancel(DialogInterface paramDialogInterface)
  {
    // Cancelling the dialog cancels this task and allows it to be interrupted.
    cancel(true);
  }

  @Override
  protected final void onCancelled()
  {
  }

  @Override
  protected final void onPostExecute(Object paramObject2)
  {
    // Runs the list update on the UI thread of the hosting activity.
    this.fragment.activity2.runOnUiThread(new LatestItemUpdateRunnable(this));
  }

  @Override
  protected final void onPreExecute()
  {
  }

  @Override
  protected final void onProgressUpdate(Object[] paramArrayOfObject)
  {
  }
}
