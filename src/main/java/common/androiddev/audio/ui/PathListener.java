/*
 * Callback that receives a ready file path, such as the playlist SongPickHandler writes.
 */
package common.androiddev.audio.ui;

public abstract interface PathListener
{
  public abstract void onPathReady(String path);
}
