/*
 * Download operations of the bound service; DownloadBinder implements them, and
 * DownloadListActivity casts the bound IBinder to this type to call getQueueList.
 */
package com.dalterel.speedpod.service;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IDownloadService extends IInterface {
	public void requestDownload(String itemGuid,String channelGuid,int downloadSetting,int position,String strategyClassName) throws RemoteException;
	public void pause() throws RemoteException;
	public void releaseService() throws RemoteException;
	public List getQueueList() throws RemoteException;
	public void cancelDownload(String itemGuid, String channelGuid, int downloadSetting,int position) throws RemoteException;
}
