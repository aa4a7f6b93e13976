/*
 * Loads every stored channel on a background thread for the feed selection fragment. It first
 * replaces them with the ChannelsLoader list when the database is empty or the saved version
 * marker is missing or differs. The result is kept in channels, unfiltered and unsorted, and
 * handed to the fragment through FeedSelectUpdateRunnable.
 */
package com.dalterel.speedpod.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.dalterel.speedpod.callback.ChannelsLoader;
import com.dalterel.speedpod.database.ChannelDao;
import com.dalterel.speedpod.model.Channel;
import com.dalterel.speedpod.util.StorageDirs;

import java.util.Iterator;
import java.util.List;

final class FeedSelectLoadTask extends AsyncTask
  implements DialogInterface.OnCancelListener
{
  /**
   * Holds either the database list or, after a reload, the loader's list. FeedSelectUpdateRunnable
   * reads it once the task completes.
   */
  List channels;
  Context context;
  final FeedSelectFragment fragment;
  final String tag;

  public FeedSelectLoadTask(FeedSelectFragment fragment, Context context)
  {
    this.fragment = fragment;
    tag = "FeedSelectFragment";
    this.context = context;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    this.channels = ChannelDao.getAllChannels(this.context);
    SharedPreferences preferences = StorageDirs.getPreferences(this.fragment.activity);
    String version = preferences.getString("channels_version", null);
    // Reload the channel list when nothing is stored or the stored version is not 7
    if ((this.channels.size() == 0) || (version == null) || (Integer.valueOf(version).intValue() != 7))
    {
      ChannelsLoader loader = new ChannelsLoader(this.context);
      List loadedChannels = loader.loadChannels();
      Iterator iterator = loadedChannels.iterator();
      while (iterator.hasNext())
      {
        Channel channel = (Channel)iterator.next();
        ChannelDao.saveChannel(this.context, channel, true);
      }
      String loadedVersion = loader.getVersion();
      if (loadedVersion != null)
      {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("channels_version", loadedVersion);
        editor.commit();
      }
      // After a reload, the freshly loaded list is used directly rather than reading the database
      // again.
      this.channels = loadedChannels;
    }
    return Long.valueOf(0L);
  }

  @Override
  public final void onCancel(DialogInterface dialog)
  {
  }

  @Override
  protected final void onCancelled()
  {
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    // Posting through the fragment's handler delivers the list to
    // FeedSelectFragment.onChannelsLoaded.
    this.fragment.handler.post(new FeedSelectUpdateRunnable(this));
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
