/*
 * Background task tied to SpeedPodActivity. Its doInBackground returns 0 at once and every
 * callback is empty, so running it changes nothing in the activity.
 */
package com.dalterel.speedpod.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

final class SpeedPodLoadTask extends AsyncTask
  implements DialogInterface.OnCancelListener
{
  final SpeedPodActivity activity;
  final String tag;
  Context context;

  public SpeedPodLoadTask(SpeedPodActivity activity, Context context)
  {
    this.activity = activity;
    this.tag = "SpeedPodActivity";
    this.context = context;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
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
