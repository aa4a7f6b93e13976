/*
 * Marks visible song rows by encode state. Each visible row's Map gets STATE wait, except the row
 * whose SONG_DATA equals the reported file, which gets play. SongAdapter then shows the playing
 * icon for that row.
 */
package common.androiddev.audio.ui;

import java.util.Map;

final class ProgressRefreshRunnable
  implements Runnable
{
  final EncodeProgressReceiver receiver;
  private final String filePath;

  ProgressRefreshRunnable(EncodeProgressReceiver receiver, String filePath)
  {
    this.receiver = receiver;
    this.filePath = filePath;
  }

  public final void run()
  {
    int firstVisible = this.receiver.fragment.listView.getFirstVisiblePosition();
    int lastVisible = this.receiver.fragment.listView.getLastVisiblePosition();
    for (int k = 0; k < this.receiver.fragment.songs.size(); k++)
    {
      // Rows outside the visible range keep their old STATE. For example, with positions 3 to 7 on
      // screen, only indices 3 through 7 change.
      if ((firstVisible > k) || (k > lastVisible))
        continue;
      Map song = (Map)this.receiver.fragment.songs.get(k);
      String path = (String)song.get("SONG_DATA");
      song.put("STATE", "wait");
      if (path.equals(this.filePath))
      {
        song.remove("STATE");
        song.put("STATE", "play");
      }
      // Views are invalidated once, at the last visible index, after all visible Maps have been
      // updated.
      if (k != lastVisible)
        continue;
      this.receiver.fragment.listView.invalidateViews();
    }
  }
}
