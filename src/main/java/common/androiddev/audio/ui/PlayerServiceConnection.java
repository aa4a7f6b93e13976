/*
 * Connects XSpeedPlayer to the encode service. On connection it stores the service interface,
 * enables the encode button unless caching is on, and asks the service whether an encode is
 * running.
 */
package common.androiddev.audio.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import common.androiddev.audio.service.EncodeServiceStub;

import java.io.File;

final class PlayerServiceConnection
  implements ServiceConnection
{
  final XSpeedPlayer player;

  PlayerServiceConnection(XSpeedPlayer player)
  {
    this.player = player;
  }

  public final void onServiceConnected(ComponentName name, IBinder binder)
  {
    this.player.encodeService = EncodeServiceStub.asInterface(binder);
    try
    {
      if (!this.player.cacheEnabled)
        this.player.encodeButton.setEnabled(true);
      // A null answer means nothing is being encoded. Otherwise the first element names the file
      // in progress, and it becomes the player's input file.
      String[] encoding = this.player.encodeService.isEncoding();
      if (encoding == null)
        return;
      this.player.setInputFile(new File(encoding[0]));
      return;
    }
    catch (RemoteException e)
    {
    }
  }

  public final void onServiceDisconnected(ComponentName name)
  {
  }
}
