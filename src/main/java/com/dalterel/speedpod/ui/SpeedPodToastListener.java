package com.dalterel.speedpod.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.dalterel.speedpod.AppStrings;

/**
 * Shows AppStrings.toastMessage when the dialog button is clicked.
 */
final class SpeedPodToastListener
  implements DialogInterface.OnClickListener
{
  final SpeedPodActivity activity;

  SpeedPodToastListener(SpeedPodActivity paramSpeedPodActivity)
  {
    this.activity = paramSpeedPodActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The value 0 is Toast.LENGTH_SHORT.
    Toast.makeText(activity.activityContext, AppStrings.toastMessage, 0).show();
  }
}
