/*
 * Listens for encode-service broadcasts for SongListFragment. Type 1 records the file being
 * encoded in pendingQuery and posts a ProgressRefreshRunnable to mark that file in the list. Type
 * 2 clears pendingQuery and posts EncodeDoneRunnable. Other types are ignored.
 */
package common.androiddev.audio.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class EncodeProgressReceiver extends BroadcastReceiver
{
  final SongListFragment fragment;

  EncodeProgressReceiver(SongListFragment fragment)
  {
    this.fragment = fragment;
  }

  EncodeProgressReceiver(SongListFragment fragment, byte unused)
  {
    this(fragment);
  }

  public final void onReceive(Context context, Intent intent)
  {
    switch (intent.getIntExtra("EncodeService.TYPE", -1))
    {
    default:
      return;
    case 2:
      this.fragment.pendingQuery = null;
      this.fragment.handler.post(new EncodeDoneRunnable(this));
      return;
    case 1:
      String file = intent.getStringExtra("EncodeService.progress.file");
      // A progress event without a file keeps the previous pendingQuery. The refresh is still
      // posted with null, so every visible row is marked as waiting.
      if (file != null)
        this.fragment.pendingQuery = file;
      this.fragment.handler.post(new ProgressRefreshRunnable(this, file));
      return;
    }
  }
}
