package com.dalterel.speedpod.ui;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens the EditAccount screen, resolved by class name when the button is clicked.
 */
final class SpeedPodEditAccountListener
  implements DialogInterface.OnClickListener
{
  final SpeedPodActivity activity;

  SpeedPodEditAccountListener(SpeedPodActivity paramSpeedPodActivity)
  {
    this.activity = paramSpeedPodActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    try
    {
      Intent localIntent = new Intent(activity.activityContext, Class.forName("com.evtetro.simplegae.ui.member.EditAccount"));
      activity.activityContext.startActivity(localIntent);
      return;
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      // If that class is not present, the stack trace is printed and nothing opens.
      localClassNotFoundException.printStackTrace();
    }
  }
}
