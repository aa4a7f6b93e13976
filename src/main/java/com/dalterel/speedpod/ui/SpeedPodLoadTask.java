package com.dalterel.speedpod.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * A task whose hooks all do nothing; its background step returns 0 without doing any work.
 */
final class SpeedPodLoadTask extends AsyncTask
  implements DialogInterface.OnCancelListener
{
  final SpeedPodActivity activity;
  final String tag;
  Context context;

  public SpeedPodLoadTask(SpeedPodActivity paramSpeedPodActivity, Context paramContext)
  {
    this.activity = paramSpeedPodActivity;
    this.tag = "SpeedPodActivity";
    this.context = paramContext;
  }

  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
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
