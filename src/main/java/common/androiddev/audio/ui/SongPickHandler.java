/*
 * Handles a clicked song in one of two ways. When the fragment's outputType is 2, every .m3u file
 * in AppConfig.tempDir is replaced by a new playlist. The playlist holds the selected song and
 * each later song whose file exists, and its path goes to the fragment's PathListener. Otherwise
 * the song's SONG_DATA and ALBUM_TITLE return as an OK result, and the activity finishes.
 */
package common.androiddev.audio.ui;

import android.app.Activity;
import android.content.Intent;

import common.androiddev.audio.a.AppConfig;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Map;

final class SongPickHandler
  implements SongSelectListener
{
  final SongListFragment fragment;

  SongPickHandler(SongListFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void onSongSelected(Map song)
  {
    if (this.fragment.outputType == 2)
    {
      File tempDir = AppConfig.tempDir;
      // Deleting every older .m3u file first leaves the new playlist as the only one in the
      // directory.
      File[] files = tempDir.listFiles();
      int count = files.length;
      for (int k = 0; k < count; k++)
      {
        File oldFile = files[k];
        if (oldFile.getAbsolutePath().endsWith("m3u"))
          oldFile.delete();
      }
      // The millisecond timestamp gives each playlist a distinct file name.
      File playlistFile = new File(tempDir, "temp" + System.currentTimeMillis() + ".m3u");
      BufferedWriter writer = null;
      try
      {
        writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(playlistFile), "utf-8"));
        // the playlist starts at the selected song
        boolean found = false;
        for (int k = 0; k < this.fragment.songs.size(); k++)
        {
          String path = (String)((Map)this.fragment.songs.get(k)).get("SONG_DATA");
          // found stays true once the selected song's path is reached. For songs A, B, C with B
          // picked, the playlist holds B then C, skipping empty paths and missing files.
          if (path.equals(song.get("SONG_DATA")))
            found = true;
          if (found && (path.length() > 0) && (new File(path).exists()))
          {
            writer.write(path);
            writer.newLine();
          }
        }
      }
      catch (IOException e)
      {
      }
      finally
      {
        try
        {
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
      // The listener is called after the writer has been flushed and closed, so the file's
      // contents are written out by then.
      this.fragment.listener.onPathReady(playlistFile.getAbsolutePath());
      return;
    }
    String path = (String)song.get("SONG_DATA");
    String album = (String)song.get("ALBUM_TITLE");
    Intent intent = new Intent();
    // These extras use the same keys as AudioPickHandler's player intent.
    intent.putExtra("xspeedplayer.input.filename", path);
    intent.putExtra("xspeedplayer.input.album", album);
    this.fragment.activity.setResult(Activity.RESULT_OK, intent);
    this.fragment.activity.finish();
  }
}
