/*
 * Turns a picked song Map into a player input intent. SONG_DATA may hold one path or several
 * comma-separated paths. Several paths are written to temp.m3u in AppConfig.tempDir, one existing
 * path per line, and that playlist's path becomes the input. The intent carries the path and
 * ALBUM_TITLE; it is set on the host activity, and then the tabs are reset.
 */
package common.androiddev.audio.ui;

import android.content.Intent;

import common.androiddev.audio.a.AppConfig;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Map;

final class AudioPickHandler
  implements MapCallback
{
  final AudioListActivity activity;

  AudioPickHandler(AudioListActivity activity)
  {
    this.activity = activity;
  }

  public final void onResult(Map song)
  {
    String path = (String)song.get("SONG_DATA");
    String album = (String)song.get("ALBUM_TITLE");
    if (path.contains(","))
    {
      // several files are played through a temporary playlist
      String[] paths = path.split(",");
      File tempDir = AppConfig.tempDir;
      // Every earlier .m3u file in the temp directory is deleted first, so the new playlist is the
      // only one left there.
      File[] files = tempDir.listFiles();
      int count = files.length;
      for (int k = 0; k < count; k++)
      {
        File oldFile = files[k];
        if (oldFile.getAbsolutePath().endsWith("m3u"))
          oldFile.delete();
      }
      File playlistFile = new File(tempDir, "temp.m3u");
      BufferedWriter writer = null;
      try
      {
        writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(playlistFile), "utf-8"));
        for (int m = 0; m < paths.length; m++)
        {
          String entry = paths[m];
          // Empty entries, such as the one between two adjacent commas, and paths whose files no
          // longer exist are skipped.
          if ((entry.length() <= 0) || (!new File(entry).exists()))
            continue;
          writer.write(entry);
          writer.newLine();
        }
        writer.flush();
        // The input switches to the playlist only after the write completes; on an IOException,
        // path keeps the comma-joined string.
        path = playlistFile.getAbsolutePath();
      }
      catch (IOException e)
      {
      }
      finally
      {
        try
        {
          // Flush and close each sit in their own try, so a failure in one, including a writer
          // that never opened, does not skip the other.
          writer.flush();
        }
        catch (Exception e)
        {
        }
        try
        {
          writer.close();
        }
        catch (Exception e)
        {
        }
      }
    }
    Intent intent = new Intent();
    intent.putExtra("xspeedplayer.input.filename", path);
    intent.putExtra("xspeedplayer.input.album", album);
    this.activity.activity.setIntent(intent);
    ((MainTabActivity)this.activity.activity).resetTabs();
  }
}
