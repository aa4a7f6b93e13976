/*
 * When run on the fragment's handler, hands the task's sorted channel entries to
 * FavoriteChannelListFragment.onChannelsLoaded for the task's fragment.
 */
package com.dalterel.speedpod.ui;

final class FavoriteChannelUpdateRunnable
  implements Runnable
{
  final FavoriteChannelLoadTask task;

  FavoriteChannelUpdateRunnable(FavoriteChannelLoadTask task)
  {
    this.task = task;
  }

  @Override
  public final void run()
  {
    FavoriteChannelListFragment.onChannelsLoaded(task.fragment, task.channels);
  }
}
