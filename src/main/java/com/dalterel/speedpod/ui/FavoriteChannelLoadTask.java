/*
 * Loads channels on a background thread for the favorite list. It first refreshes the stored set
 * from ChannelsLoader when the database is empty or the saved version marker is missing or
 * differs, then keeps only channels with a positive position. Each kept channel is wrapped in a
 * map under "Channel", and the list is ordered by ChannelPopularityComparator. When the work ends,
 * FavoriteChannelUpdateRunnable reads the same channels list this task filled.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

final class FavoriteChannelLoadTask extends AsyncTask
  implements DialogInterface.OnCancelListener
{
  /**
   * Map entries keyed "Channel". The list is cleared at the start of doInBackground before being
   * refilled, and read by FavoriteChannelUpdateRunnable after the task completes.
   */
  ArrayList channels;
  Context context;
  final FavoriteChannelListFragment fragment;
  final String tag;

  public FavoriteChannelLoadTask(FavoriteChannelListFragment fragment, Context context)
  {
    this.fragment = fragment;
    tag = "FeedSelectFragment";
    this.channels = new ArrayList();
    this.context = context;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    channels.clear();
    List channelList = ChannelDao.getAllChannels(this.context);
    SharedPreferences preferences = StorageDirs.getPreferences(this.fragment.activity);
    String version = preferences.getString("channels_version", null);
    // Reload the channel list when nothing is stored or the stored version is not 7
    if ((channelList.size() == 0) || (version == null) || (Integer.valueOf(version).intValue() != 7))
    {
      ChannelsLoader loader = new ChannelsLoader(this.context);
      channelList = loader.loadChannels();
      Iterator loadedIterator = channelList.iterator();
      while (loadedIterator.hasNext())
      {
        Channel loadedChannel = (Channel)loadedIterator.next();
        // Every loaded channel is written to the database before the version is stored, so the
        // marker is only updated after the save loop finishes.
        ChannelDao.saveChannel(this.context, loadedChannel, true);
      }
      String loadedVersion = loader.getVersion();
      // When the loader reports no version, the stored marker is left as it was.
      if (loadedVersion != null)
      {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("channels_version", loadedVersion);
        editor.commit();
      }
    }
    if (channelList != null)
    {
      Iterator channelIterator = channelList.iterator();
      while (channelIterator.hasNext())
      {
        Channel channel = (Channel)channelIterator.next();
        // Channels with position 0 or below are left out. For example, a channel at position 0
        // never appears in the favorites list.
        if (channel.getPosition() > 0)
        {
          HashMap entry = new HashMap();
          entry.put("Channel", channel);
          this.channels.add(entry);
        }
      }
    }
    // Sorting happens on the background thread, so the fragment receives the entries already
    // ordered by position, then by last played time.
    Collections.sort(this.channels, new ChannelPopularityComparator(this));
    // The returned 0 is not read by onPostExecute.
    return Long.valueOf(0L);
  }

  /**
   * Cancelling the dialog does nothing here, and the task keeps running.
   */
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
    // Posting through the fragment's handler delivers the list to the fragment's onChannelsLoaded.
    this.fragment.handler.post(new FavoriteChannelUpdateRunnable(this));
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
