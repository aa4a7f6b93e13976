/*
 * Dialog button listener that opens an account editing activity, resolved by class name at runtime
 * with Class.forName. If that class cannot be found, the stack trace is printed and nothing is
 * started.
 */
package com.dalterel.speedpod.ui;

import android.content.DialogInterface;
import android.content.Intent;

final class SpeedPodEditAccountListener
  implements DialogInterface.OnClickListener
{
  final SpeedPodActivity activity;

  SpeedPodEditAccountListener(SpeedPodActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    try
    {
      Intent intent = new Intent(activity.activityContext, Class.forName("com.evtetro.simplegae.ui.member.EditAccount"));
      activity.activityContext.startActivity(intent);
      return;
    }
    catch (ClassNotFoundException e)
    {
      e.printStackTrace();
    }
  }
}
