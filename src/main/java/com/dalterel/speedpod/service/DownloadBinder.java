/*
 * Implements the bound download calls on top of DownloadService's static queue fields.
 * requestDownload wraps its arguments in a DownloadRequest, queues it, and starts a DownloadWorker
 * thread when none is recorded. getQueueList and cancelDownload read the same queue while holding
 * its lock.
 */
package com.dalterel.speedpod.service;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class DownloadBinder extends DownloadServiceStub {
	final DownloadService service;

	DownloadBinder(DownloadService service) {
		super();
		this.service = service;
	}

	@Override
	public void requestDownload(String itemGuid, String channelGuid,
			int downloadSetting, int position,String strategyClassName) {
		// ダウンロード用リクエストを発行する。
		// リクエストのオブジェクトを作成。
		DownloadRequest r = new DownloadRequest();
		r.setChannelGuid( channelGuid);
		r.setItemGuid(itemGuid);
		r.setDownloadSetting(downloadSetting);
		r.setPosition(position);
		r.setStrategyClassName(strategyClassName);

		// Every queue access in this class locks requestQueue itself.
		synchronized(service.requestQueue) {
			service.requestQueue.add(r);
		}
		// リクエストをワーカーに処理させる
		if(service.downTask == null) {
			service.downTask = new DownloadWorker(service,service.getApplicationContext());
			Thread th = new Thread(service.downTask);
			th.setPriority(Thread.MAX_PRIORITY);
			th.start();
		}
	}

	@Override
	public void pause() {

	}

	@Override
	public void releaseService() {
		// サービスを開放する
		if (service.downTask == null) {
			service.stopSelf();
		}
	}

	/**
	 * ファイルのダウンロードのキューリストを返す
	 */
	@Override
	public List getQueueList() {
		List list = new ArrayList();
		// The current request comes first, then the waiting ones in queue order, all copied into a
		// new list.
		if (service.nowRequest != null)
			list.add(service.nowRequest);

		synchronized(service.requestQueue) {
			Iterator it = service.requestQueue.iterator();
			while (it.hasNext()) {
				list.add((DownloadRequest) it.next());
			}
		}
		return list;
	}

	/**
	 * ダウンロードをキャンセルする。
	 */
	@Override
	public void cancelDownload(String itemGuid, String channelGuid,
			int downloadSetting, int position) {
		DownloadRequest cancelReq = null;
		synchronized(service.requestQueue) {
			try {
				if (service.nowRequest != null) {
					// Matching uses only itemGuid; channelGuid, downloadSetting and position are ignored.
					if (service.nowRequest.getItemGuid().equals(itemGuid)) {
						cancelReq = service.nowRequest;
					}
				}
				// A match in the queue overrides one found in nowRequest, and only the first
				// queued match is taken.
				Iterator it = service.requestQueue.iterator();
				while (it.hasNext()) {
					DownloadRequest req = (DownloadRequest) it.next();
					if (req.getItemGuid().equals(itemGuid)) {
						cancelReq = req;
						break;
					}
				}
				if (cancelReq != null) {
					List list = cancelReq.getTasks();
					// A request with tasks has each task cancelled and stays in the queue; one
					// without tasks is removed. With no match, nothing changes.
					if (list.size() > 0) {
						Iterator it2 = list.iterator();
						while (it2.hasNext()) {
							((common.androiddev.download.DownloadRequest) it2
									.next()).cancel();
						}
					} else {
						service.requestQueue.remove(cancelReq);
					}
					return;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}
}
