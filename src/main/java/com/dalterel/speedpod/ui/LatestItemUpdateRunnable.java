/*
 * Gives the task's filtered, date-ordered item entries to its fragment's updateItems.
 */
package com.dalterel.speedpod.ui;

final class LatestItemUpdateRunnable
  implements Runnable
{
  final LatestItemLoadTask task;

  LatestItemUpdateRunnable(LatestItemLoadTask task)
  {
    this.task = task;
  }

  @Override
  public final void run()
  {
    task.fragment.updateItems(task.items);
  }
}
