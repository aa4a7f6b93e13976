package com.dalterel.speedpod.service;

import android.os.IInterface;

import java.util.List;

/**
 * Binder interface that clients use to queue, list and cancel downloads.
 */
public interface IDownloadService extends IInterface {
	public void requestDownload(String channelGuid,String itemGuid,int resId,int position,String filePath);
	public void pause();
	public void releaseService();
	/**
	 * The running request comes first, then the queued ones in order.
	 */
	public List getQueueList();
	public void cancelDownload(String channelGuid, String itemGuid, int resId,int position);
}
