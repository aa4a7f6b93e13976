/*
 * Server side of a Binder interface for download requests: onTransact reads a transaction code,
 * checks the caller's interface token and unmarshals the arguments in the order the caller wrote
 * them. It passes them to the abstract methods a subclass implements, then writes a no-exception
 * header to the reply before any result, so a caller reads that header first. Codes it does not
 * know are passed on to Binder.
 */
package com.dalterel.speedpod.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class DownloadServiceStub extends Binder implements IDownloadService {

	/**
	 * A caller must write this exact token before its arguments, or enforceInterface throws
	 * SecurityException; it is also the reply to INTERFACE_TRANSACTION.
	 */
	private static final String DESCRIPTOR = "com.dalterel.speedpod.service.IDownloadService";

	/**
	 * Codes 1 to 5 must match what the calling proxy sends for each method, or the arguments are
	 * read as the wrong call.
	 */
	private static final int TRANSACTION_requestDownload = 1;

	private static final int TRANSACTION_cancelDownload = 2;

	private static final int TRANSACTION_pause = 3;

	private static final int TRANSACTION_releaseService = 4;

	private static final int TRANSACTION_getQueueList = 5;

	public DownloadServiceStub() {
		this.attachInterface(this, DESCRIPTOR);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

		switch (code) {

		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}

		case TRANSACTION_requestDownload: {
			data.enforceInterface(DESCRIPTOR);
            // Read order must match write order: item guid, channel guid, download setting,
            // position, then strategy class name.
            String itemGuid = data.readString();
            String channelGuid = data.readString();
            int downloadSetting = data.readInt();
            int position = data.readInt();
            String className = data.readString();

			requestDownload(itemGuid, channelGuid, downloadSetting, position, className);

			reply.writeNoException();

			return true;
		} 

		case TRANSACTION_cancelDownload: {

			data.enforceInterface(DESCRIPTOR);
            String itemGuid = data.readString();
            String channelGuid = data.readString();
            int downloadSetting = data.readInt();
            int position = data.readInt();
            
			cancelDownload(itemGuid, channelGuid, downloadSetting, position);
            
            reply.writeNoException();
            
			return true;
		} 

		case TRANSACTION_pause: {

			data.enforceInterface(DESCRIPTOR);
			
			pause();
            
            reply.writeNoException();
            
			return true;
		} 

		case TRANSACTION_releaseService: {

			data.enforceInterface(DESCRIPTOR);
			
			releaseService();
            
            reply.writeNoException();
            
			return true;
		} 
		
		case TRANSACTION_getQueueList: {

			data.enforceInterface(DESCRIPTOR);
			
			// The list goes after the no-exception header; Parcel writes a null list as length -1.
			List<DownloadRequest> result = getQueueList();
			
            reply.writeNoException();
            
            reply.writeList(result);

			return true;
		} 
		}

		return super.onTransact(code, data, reply, flags);
	}
}
