/*
 * Callback that receives the album Map of a clicked AlbumAdapter row.
 */
package common.androiddev.audio.ui;

import java.util.Map;

public abstract interface AlbumSelectListener
{
  public abstract void onAlbumSelected(Map album);
}
