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

/**
 * Loads every stored channel, reloading from ChannelsLoader when needed. Unlike the favorites
 * task, it neither filters nor sorts.
 */
final class FeedSelectLoadTask extends AsyncTask
  implements DialogInterface.OnCancelListener
{
  List channels;
  Context context;
  final FeedSelectFragment fragment;
  final String tag;

  public FeedSelectLoadTask(FeedSelectFragment paramFeedSelectFragment, Context paramContext)
  {
    fragment = paramFeedSelectFragment;
    tag = "FeedSelectFragment";
    this.context = paramContext;
  }

  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    this.channels = ChannelDao.getAllChannels(this.context);
    SharedPreferences localSharedPreferences = StorageDirs.getPreferences(this.fragment.activity);
    // A stored version that is not numeric throws NumberFormatException from Integer.valueOf.
    String str = localSharedPreferences.getString("channels_version", null);
    // Reload the channel list when nothing is stored or the stored version is not 7
    if ((this.channels.size() == 0) || (str == null) || (Integer.valueOf(str).intValue() != 7))
    {
      ChannelsLoader localChannelsLoader = new ChannelsLoader(this.context);
      List localList = localChannelsLoader.loadChannels();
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
      // The freshly loaded list replaces the database result only on the reload path.
      this.channels = localList;
    }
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
    this.fragment.handler.post(new FeedSelectUpdateRunnable(this));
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
