/*
 * When run, passes the task's channel list to FeedSelectFragment.onChannelsLoaded for the task's
 * fragment.
 */
package com.dalterel.speedpod.ui;

final class FeedSelectUpdateRunnable
  implements Runnable
{
  final FeedSelectLoadTask task;

  FeedSelectUpdateRunnable(FeedSelectLoadTask task)
  {
    this.task = task;
  }

  @Override
  public final void run()
  {
    FeedSelectFragment.onChannelsLoaded(task.fragment, task.channels);
  }
}
