/*
 * Dialog click listener that shows AppStrings.toastMessage as a short toast in the activity's
 * context, whichever button was pressed.
 */
package com.dalterel.speedpod.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.dalterel.speedpod.AppStrings;

final class SpeedPodToastListener
  implements DialogInterface.OnClickListener
{
  final SpeedPodActivity activity;

  SpeedPodToastListener(SpeedPodActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    Toast.makeText(activity.activityContext, AppStrings.toastMessage, Toast.LENGTH_SHORT).show();
  }
}
