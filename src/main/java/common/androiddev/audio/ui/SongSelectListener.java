/*
 * Callback that receives the song Map of a clicked SongAdapter row.
 */
package common.androiddev.audio.ui;

import java.util.Map;

public abstract interface SongSelectListener
{
  public abstract void onSongSelected(Map song);
}
