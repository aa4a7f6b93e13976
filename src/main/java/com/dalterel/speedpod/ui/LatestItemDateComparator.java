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

  LatestItemDateComparator(LatestItemLoadTask paramLatestItemLoadTask)
  {
    this.task = paramLatestItemLoadTask;
  }

  @Override
  public final int compare(Object paramObject1, Object paramObject2)
  {
    long l = ((DownloadInfo)paramObject2).getDownloadedBytes() - ((DownloadInfo)paramObject1).getDownloadedBytes();
    if (l == 0L)
      return 0;
    if (l > 0L)
      return 1;
    return -1;
  }
}
