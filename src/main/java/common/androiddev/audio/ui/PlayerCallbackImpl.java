/*
 * Update callback that makes XSpeedPlayer reload its input from the current intent.
 */
package common.androiddev.audio.ui;

final class PlayerCallbackImpl  implements UpdateListener
{
  final XSpeedPlayer player;

  PlayerCallbackImpl(XSpeedPlayer player)
  {
    this.player = player;
  }

  public final void onUpdate()
  {
    this.player.loadInputFromIntent();
  }
}
