/*
 * A client-side Binder proxy for the encode service, which sends every call to another process
 * through the wrapped IBinder. Each method takes two pooled Parcels and writes the interface token
 * and any arguments in a fixed order. It then calls transact with a fixed code from 1 to 17 and
 * rethrows any remote exception through readException before reading the reply. Finally it
 * recycles both parcels in a finally block. Booleans travel as ints both ways: the proxy writes 1
 * or 0 and treats any nonzero reply as true. The wrapped binder is the only state, and calls need
 * no particular order on this side.
 */
package common.androiddev.audio.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class EncodeServiceProxy implements IEncodeService
{
  /**
   * The binder every transaction goes through; it is set once in the constructor and never
   * reassigned.
   */
  private IBinder remote;

  EncodeServiceProxy(IBinder remote)
  {
    this.remote = remote;
  }
  
  /**
   * Hands back the wrapped binder so callers and the framework can reach the remote object
   * directly.
   */
  public final IBinder asBinder() {
    return this.remote;
  }
  
  public final void bookmark()
  throws RemoteException
  {
    // Parcels come from a shared pool, so each obtained pair must be recycled exactly once, which
    // the finally block guarantees.
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      // The token must be written first: the receiving side checks it before it reads any
      // argument.
      data.writeInterfaceToken("common.androiddev.audio.service.IEncodeService");
      // Transaction 7 carries no arguments; flag 0 makes this a blocking two-way call, so the
      // thread waits for the reply.
      this.remote.transact(7, data, reply, 0);
      // If the remote side wrote an exception, it is rethrown here, so a failed call never looks
      // like a normal return.
      reply.readException();
    } finally {
      // Running in finally returns both parcels to the pool even when transact or readException
      // throws.
      reply.recycle();
      data.recycle();
    }
  }

  public final void clearRepeat()
  throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("common.androiddev.audio.service.IEncodeService");
      // Code 14 clears both repeat points in one call, while codes 12 and 13 below clear A and B
      // separately.
      this.remote.transact(14, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  public final void clearRepeatA()
  throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("common.androiddev.audio.service.IEncodeService");
      this.remote.transact(12, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  public final void clearRepeatB()
  throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("common.androiddev.audio.service.IEncodeService");
      this.remote.transact(13, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  public final String getNowFile()
  throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("common.androiddev.audio.service.IEncodeService");
      this.remote.transact(4, data, reply, 0);
      reply.readException();
      // Code 4 returns one string, which is null if the remote side wrote a null.
      String str = reply.readString();
      return str;
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  public final int getState()
  throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("common.androiddev.audio.service.IEncodeService");
      // Code 16 replies with a single int, whose meaning is set by the receiving side.
      this.remote.transact(16, data, reply, 0);
      reply.readException();
      int i = reply.readInt();
      return i;
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  public final String[] isEncoding()
  throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("common.androiddev.audio.service.IEncodeService");
      this.remote.transact(3, data, reply, 0);
      reply.readException();
      // Code 3 replies with a string array; createStringArray gives null when the remote side
      // wrote a null array.
      String[] files = reply.createStringArray();
      return files;
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  public final void pause()
  throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("common.androiddev.audio.service.IEncodeService");
      // Code 5, no arguments and no reply value.
      this.remote.transact(5, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  public final void releaseService()
  throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("common.androiddev.audio.service.IEncodeService");
      // Code 6, no arguments and no reply value.
      this.remote.transact(6, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  public final boolean setRepeatA()
  throws RemoteException
  {
    boolean result = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("common.androiddev.audio.service.IEncodeService");
      this.remote.transact(8, data, reply, 0);
      reply.readException();
      int i = reply.readInt();
      // Any nonzero reply counts as true; for example 1 gives true and 0 gives false.
      if (i != 0) {
        result = true;
      }
      return result;
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  public final boolean setRepeatAinSec(int seconds)
  throws RemoteException
  {
    boolean result = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("common.androiddev.audio.service.IEncodeService");
      // The seconds argument goes after the token and before transact, the same order in which the
      // receiver reads it.
      data.writeInt(seconds);
      // Code 10 is the seconds-based counterpart of code 8 used by setRepeatA.
      this.remote.transact(10, data, reply, 0);
      reply.readException();
      int i = reply.readInt();
      if (i != 0) {
        result = true;
      }
      return result;
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  public final boolean setRepeatB()
  throws RemoteException
  {
    boolean result = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("common.androiddev.audio.service.IEncodeService");
      this.remote.transact(9, data, reply, 0);
      reply.readException();
      int i = reply.readInt();
      if (i != 0) {
        result = true;
      }
      return result;
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  public final boolean setRepeatBinSec(int seconds)
  throws RemoteException
  {
    boolean result = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("common.androiddev.audio.service.IEncodeService");
      data.writeInt(seconds);
      // Code 11 is the seconds-based counterpart of code 9 used by setRepeatB.
      this.remote.transact(11, data, reply, 0);
      reply.readException();
      int i = reply.readInt();
      if (i != 0) {
        result = true;
      }
      return result;
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  public final void setVocalTuneMode(int mode)
  throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("common.androiddev.audio.service.IEncodeService");
      data.writeInt(mode);
      // Code 17 sends one int mode with no reply value.
      this.remote.transact(17, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Arguments go out in exactly this order: two strings, four ints, then the play flag as an int.
   * Reordering here without changing the receiver shifts every field.
   */
  public final void startEncode(String inputPath, String outputPath, int format, int tempoNumerator, int tempoDenominator, int quality, boolean play)
  throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("common.androiddev.audio.service.IEncodeService");
      data.writeString(inputPath);
      data.writeString(outputPath);
      data.writeInt(format);
      data.writeInt(tempoNumerator);
      data.writeInt(tempoDenominator);
      data.writeInt(quality);
      // Parcel here is written through writeInt, so the play flag goes out as 1 for true and 0 for
      // false.
      int i;
      if (play)
      	i = 1;
      else
      	i = 0;

      data.writeInt(i);
      // Code 1 starts encoding; the reply carries nothing beyond a possible exception.
      this.remote.transact(1, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  public final void stopEncode(boolean notify)
  throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("common.androiddev.audio.service.IEncodeService");
      // Uses the same 1-or-0 encoding as the play flag in startEncode.
      data.writeInt(notify ? 1 : 0);
      this.remote.transact(2, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  public final boolean toggleRepeat()
  throws RemoteException
  {
    boolean result = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("common.androiddev.audio.service.IEncodeService");
      // Code 15 takes no arguments and returns the reply int as a boolean.
      this.remote.transact(15, data, reply, 0);
      reply.readException();
      int i = reply.readInt();
      if (i != 0) {
        result = true;
      }
      return result;
    } finally {
      reply.recycle();
      data.recycle();
    }
  }
}
