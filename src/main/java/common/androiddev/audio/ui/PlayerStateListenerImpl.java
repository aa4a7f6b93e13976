/*
 * Mirrors a TempoRatio change in XSpeedPlayer's controls. The seek bar moves to the ratio's
 * ordinal, and the label shows the text from getNameId.
 */
package common.androiddev.audio.ui;

import common.androiddev.audio.TempoRatio;

final class PlayerStateListenerImpl
  implements OutputTypeListener
{
  final XSpeedPlayer player;

  PlayerStateListenerImpl(XSpeedPlayer player)
  {
    this.player = player;
  }

  public final void onOutputTypeChanged(TempoRatio ratio)
  {
    this.player.speedSeekBar.setProgress(ratio.ordinal());
    this.player.speedLabel.setText(ratio.getNameId());
  }
}
