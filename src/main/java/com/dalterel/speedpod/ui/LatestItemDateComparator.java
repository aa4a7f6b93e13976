package com.dalterel.speedpod.ui;

import com.dalterel.speedpod.model.DownloadInfo;

import java.util.Comparator;

/**
 * Orders the latest items newest first by the time they were saved, which the downloadedBytes
 * field of DownloadInfo holds here, comparing only the sign of the difference.
 */
final class LatestItemDateComparator
  implements Comparator
{
  final LatestItemLoadTask task;

  LatestItemDateComparator(LatestItemLoadTask loadTask)
  {
    this.task = loadTask;
  }

  @Override
  public final int compare(Object first, Object second)
  {
    long timeDiff = ((DownloadInfo)second).getDownloadedBytes() - ((DownloadInfo)first).getDownloadedBytes();
    if (timeDiff == 0L)
      return 0;
    if (timeDiff > 0L)
      return 1;
    return -1;
  }
}
