/*
 * Callback that receives the artist Map of a clicked ArtistAdapter row.
 */
package common.androiddev.audio.ui;

import java.util.Map;

public abstract interface ArtistSelectListener
{
  public abstract void onArtistSelected(Map artist);
}
