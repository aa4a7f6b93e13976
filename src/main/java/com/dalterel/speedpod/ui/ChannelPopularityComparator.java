package com.dalterel.speedpod.ui;

import com.dalterel.speedpod.model.Channel;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Orders channel maps by position, highest first. Ties are broken by last-played time, most recent
 * first, so position 5 sorts before 3.
 */
final class ChannelPopularityComparator
  implements Comparator
{
  final FavoriteChannelLoadTask task;

  ChannelPopularityComparator(FavoriteChannelLoadTask paramFavoriteChannelLoadTask)
  {
    this.task = paramFavoriteChannelLoadTask;
  }

  @Override
  public final int compare(Object paramObject1, Object paramObject2)
  {
    HashMap localHashMap1 = (HashMap)paramObject1;
    HashMap localHashMap2 = (HashMap)paramObject2;
    Channel localChannel1 = (Channel)localHashMap1.get("Channel");
    Channel localChannel2 = (Channel)localHashMap2.get("Channel");
    // The difference is tested only by sign, so the result is never truncated from a long to an
    // int.
    long l = localChannel2.getPosition() - localChannel1.getPosition();
    int i;
    if (l > 0L)
      i = 1;
    else if (l == 0L)
    {
      long l2 = localChannel2.getLastPlayed() - localChannel1.getLastPlayed();
      if (l2 == 0L)
        i = 0;
      else if (l2 > 0L)
        i = 1;
      else
        i = -1;
    }
    else
    {
      i = -1;
    }
    return i;
  }
}
