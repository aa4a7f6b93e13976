/*
 * Sorts channel map entries, each keyed "Channel", so the highest position comes first; among
 * equal positions, the most recently played channel comes first.
 */
package com.dalterel.speedpod.ui;

import com.dalterel.speedpod.model.Channel;

import java.util.Comparator;
import java.util.HashMap;

final class ChannelPopularityComparator
  implements Comparator
{
  final FavoriteChannelLoadTask task;

  ChannelPopularityComparator(FavoriteChannelLoadTask loadTask)
  {
    this.task = loadTask;
  }

  @Override
  public final int compare(Object first, Object second)
  {
    HashMap firstEntry = (HashMap)first;
    HashMap secondEntry = (HashMap)second;
    Channel firstChannel = (Channel)firstEntry.get("Channel");
    Channel secondChannel = (Channel)secondEntry.get("Channel");
    // Only the sign of each difference is used. For example, positions 5 and 3 give 3 - 5 = -2, so
    // the entry at position 5 sorts earlier.
    long positionDiff = secondChannel.getPosition() - firstChannel.getPosition();
    int result;
    if (positionDiff > 0L)
      result = 1;
    else if (positionDiff == 0L)
    {
      long playedDiff = secondChannel.getLastPlayed() - firstChannel.getLastPlayed();
      if (playedDiff == 0L)
        result = 0;
      else if (playedDiff > 0L)
        result = 1;
      else
        result = -1;
    }
    else
    {
      result = -1;
    }
    return result;
  }
}
