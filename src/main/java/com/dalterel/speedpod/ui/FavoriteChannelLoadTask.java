package com.dalterel.speedpod.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.dalterel.speedpod.callback.ChannelsLoader;
import com.dalterel.speedpod.database.ChannelDao;
import com.dalterel.speedpod.model.Channel;
import com.dalterel.speedpod.util.StorageDirs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Loads channels in the background, keeps only those with a position above zero, sorts them by the
 * popularity comparator, and hands the list to the fragment.
 */
final class FavoriteChannelLoadTask extends AsyncTask
  implements DialogInterface.OnCancelListener
{
  ArrayList channels;
  Context context;
  final FavoriteChannelListFragment fragment;
  final String tag;

  public FavoriteChannelLoadTask(FavoriteChannelListFragment paramFavoriteChannelListFragment, Context paramContext)
  {
    fragment = paramFavoriteChannelListFragment;
    tag = "FeedSelectFragment";
    this.channels = new ArrayList();
    this.context = paramContext;
  }

  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    // The list is reused across runs, so it is emptied first to avoid stacking duplicates from
    // earlier loads.
    channels.clear();
    List localList = ChannelDao.getAllChannels(this.context);
    SharedPreferences localSharedPreferences = StorageDirs.getPreferences(this.fragment.activity);
    // A stored version that is not a decimal integer makes Integer.valueOf throw
    // NumberFormatException and ends the task.
    String str = localSharedPreferences.getString("channels_version", null);
    // Reload the channel list when nothing is stored or the stored version is not 7
    if ((localList.size() == 0) || (str == null) || (Integer.valueOf(str).intValue() != 7))
    {
      // Each loaded channel is saved with the true flag, and the version is stored only when the
      // loader reports one. A null version leaves the old value, so the reload repeats on the next
      // run.
      ChannelsLoader localChannelsLoader = new ChannelsLoader(this.context);
      localList = localChannelsLoader.loadChannels();
      Iterator localIterator = localList.iterator();
      while (localIterator.hasNext())
      {
        Channel localChannel2 = (Channel)localIterator.next();
        ChannelDao.saveChannel(this.context, localChannel2, true);
      }
      String str2 = localChannelsLoader.getVersion();
      if (str2 != null)
      {
        SharedPreferences.Editor localEditor = localSharedPreferences.edit();
        localEditor.putString("channels_version", str2);
        localEditor.commit();
      }
    }
    if (localList != null)
    {
      Iterator localIterator2 = localList.iterator();
      while (localIterator2.hasNext())
      {
        Channel localChannel1 = (Channel)localIterator2.next();
        // Channels with position zero or below are left out of the favorites list.
        if (localChannel1.getPosition() > 0)
        {
          HashMap localHashMap = new HashMap();
          localHashMap.put("Channel", localChannel1);
          this.channels.add(localHashMap);
        }
      }
    }
    // Sorting happens on the background thread, before the list is handed to the UI.
    Collections.sort(this.channels, new ChannelPopularityComparator(this));
    return Long.valueOf(0L);
  }

  @Override
  public final void onCancel(DialogInterface paramDialogInterface)
  {
  }

  @Override
  protected final void onCancelled()
  {
  }

  @Override
  protected final void onPostExecute(Object paramObject2)
  {
    // Posting through the fragment's handler delivers the list to the fragment's onChannelsLoaded.
    this.fragment.handler.post(new FavoriteChannelUpdateRunnable(this));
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
