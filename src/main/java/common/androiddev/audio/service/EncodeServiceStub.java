/*
 * Server side of the IEncodeService Binder interface. A subclass supplies the methods, and
 * onTransact unpacks each incoming Parcel by transaction code, calls the matching method and
 * writes the result into the reply. asInterface gives callers either the local object or an
 * EncodeServiceProxy that forwards calls over the binder. The descriptor string must be identical
 * in the constructor, in asInterface, in every enforceInterface and in the INTERFACE_TRANSACTION
 * reply, or lookups and checks fail.
 */
package common.androiddev.audio.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class EncodeServiceStub extends Binder implements IEncodeService {
   public EncodeServiceStub() {
      // Registering itself under the descriptor lets queryLocalInterface in asInterface find this
      // object when caller and service share a process.
      this.attachInterface(this, "common.androiddev.audio.service.IEncodeService");
   }

   /**
    * Returns null for a null binder, the object itself when it lives in this process, and
    * otherwise a new proxy wrapping the remote binder.
    */
   public static IEncodeService asInterface(IBinder obj) {
      IEncodeService result;
      if(obj == null) {
         result = null;
      } else {
         IInterface iface = obj.queryLocalInterface("common.androiddev.audio.service.IEncodeService");
         if(iface != null && iface instanceof IEncodeService) {
            result = (IEncodeService)iface;
         } else {
            result = new EncodeServiceProxy(obj);
         }
      }

      return result;
   }

   @Override
   public IBinder asBinder() {
      return this;
   }

   @Override
   public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      boolean result = true;
      boolean flag;
      switch(code) {
      case 1:
         data.enforceInterface("common.androiddev.audio.service.IEncodeService");
         // Reads two strings, five ints and a final int turned into a boolean; Java evaluates
         // arguments left to right, so this order is the wire order.
         this.startEncode(data.readString(), data.readString(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt() != 0);
         // Writing the no-exception marker before any result lets the caller check for an
         // exception first and then read the value.
         reply.writeNoException();
         break;
      case 2:
         data.enforceInterface("common.androiddev.audio.service.IEncodeService");
         this.stopEncode(data.readInt() != 0);
         reply.writeNoException();
         break;
      case 3:
         data.enforceInterface("common.androiddev.audio.service.IEncodeService");
         String[] encoding = this.isEncoding();
         reply.writeNoException();
         reply.writeStringArray(encoding);
         break;
      case 4:
         data.enforceInterface("common.androiddev.audio.service.IEncodeService");
         String nowFile = this.getNowFile();
         reply.writeNoException();
         reply.writeString(nowFile);
         break;
      case 5:
         data.enforceInterface("common.androiddev.audio.service.IEncodeService");
         this.pause();
         reply.writeNoException();
         break;
      case 6:
         data.enforceInterface("common.androiddev.audio.service.IEncodeService");
         this.releaseService();
         reply.writeNoException();
         break;
      case 7:
         data.enforceInterface("common.androiddev.audio.service.IEncodeService");
         this.bookmark();
         reply.writeNoException();
         break;
      case 8:
         data.enforceInterface("common.androiddev.audio.service.IEncodeService");
         flag = this.setRepeatA();
         reply.writeNoException();
         reply.writeInt(flag?1:0);
         break;
      case 9:
         data.enforceInterface("common.androiddev.audio.service.IEncodeService");
         flag = this.setRepeatB();
         reply.writeNoException();
         reply.writeInt(flag?1:0);
         break;
      case 10:
         data.enforceInterface("common.androiddev.audio.service.IEncodeService");
         flag = this.setRepeatAinSec(data.readInt());
         reply.writeNoException();
         reply.writeInt(flag?1:0);
         break;
      case 11:
         data.enforceInterface("common.androiddev.audio.service.IEncodeService");
         flag = this.setRepeatBinSec(data.readInt());
         reply.writeNoException();
         reply.writeInt(flag?1:0);
         break;
      case 12:
         data.enforceInterface("common.androiddev.audio.service.IEncodeService");
         this.clearRepeatA();
         reply.writeNoException();
         break;
      case 13:
         data.enforceInterface("common.androiddev.audio.service.IEncodeService");
         this.clearRepeatB();
         reply.writeNoException();
         break;
      case 14:
         data.enforceInterface("common.androiddev.audio.service.IEncodeService");
         this.clearRepeat();
         reply.writeNoException();
         break;
      case 15:
         data.enforceInterface("common.androiddev.audio.service.IEncodeService");
         flag = this.toggleRepeat();
         reply.writeNoException();
         reply.writeInt(flag?1:0);
         break;
      case 16:
         data.enforceInterface("common.androiddev.audio.service.IEncodeService");
         int state = this.getState();
         reply.writeNoException();
         reply.writeInt(state);
         break;
      case 17:
         data.enforceInterface("common.androiddev.audio.service.IEncodeService");
         this.setVocalTuneMode(data.readInt());
         reply.writeNoException();
         break;
      // Answers the standard descriptor query without a token check; codes with no case fall
      // through to Binder's own handling.
      case INTERFACE_TRANSACTION:
         reply.writeString("common.androiddev.audio.service.IEncodeService");
         break;
      default:
         result = super.onTransact(code, data, reply, flags);
      }

      return result;
   }
}
