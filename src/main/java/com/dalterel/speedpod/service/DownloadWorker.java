/*
 * Drains the static request queue in DownloadService. For each request it looks up the stored
 * channel item, builds the download strategy named by the request, runs it with a ProgressCallback
 * tied to the service and then broadcasts that the item finished. A partial wake lock and a Wi-Fi
 * lock are held across the whole loop, so the CPU and Wi-Fi stay on while it downloads. When the
 * queue is empty, both locks are released and DownloadService.downTask is cleared.
 */
package com.dalterel.speedpod.service;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import com.dalterel.speedpod.callback.ChannelItemDownloader;
import com.dalterel.speedpod.callback.DownloadStrategy;
import com.dalterel.speedpod.database.ChannelItemDao;
import com.dalterel.speedpod.model.ChannelItem;

import java.util.List;

public final class DownloadWorker implements Runnable {

	private Context context;
	private boolean stopRequested;
	final DownloadService service;
	
	public DownloadWorker(final DownloadService service, Context context) {
		this.service = service;
		this.context = context;
	}

	// Creates the strategy named by the request, or the default downloader when no class name is given
	final private static DownloadStrategy instantiateHandler(final String className) {

		if (className == null || className.length() <= 0) {
			return   new ChannelItemDownloader();
		}
		
		DownloadStrategy result = null;
		try {
			// With initialize false, static initializers run only at newInstance; a missing class,
			// or one without an accessible no-argument constructor, prints its exception and gives
			// null.
			Class<?> clazz = Class.forName(className, false, DownloadWorker.class.getClassLoader());
			if (DownloadStrategy.class.isAssignableFrom(clazz)) {
				result = clazz.asSubclass(DownloadStrategy.class).newInstance();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	@Override
	public final void run() {

		final PowerManager powerManager = (PowerManager) service.getSystemService(Context.POWER_SERVICE);

		// 获取唤醒锁
		final PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Tag");

		// 获取唤醒锁
		wakeLock.acquire();

		final WifiManager wifiManager = (WifiManager) service.getSystemService(Context.WIFI_SERVICE);

		final WifiManager.WifiLock mWifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "MyWifiLock");

		mWifiLock.acquire();

		while (stopRequested != true) {

			DownloadRequest req;

			// Polling under the queue's own lock keeps removal atomic against other code that
			// locks the same object; an empty queue ends the loop.
			synchronized (DownloadService.requestQueue) {
				req = (DownloadRequest) DownloadService.requestQueue.poll();
				if (req == null) {
					break;
				}
			}

			if (req != null) {	

				// Visible to the service while this request runs; reset to null afterwards, even
				// when the item is missing or no handler was built.
				DownloadService.nowRequest = req;
				
				final List<ChannelItem> items = ChannelItemDao.getItemsByGuid(service.getApplicationContext(), req.getItemGuid(), req.getChannelGuid());
				if (items != null && items.size() > 0) {
					final ChannelItem item = items.get(0);
					final DownloadStrategy handler = instantiateHandler(req.getStrategyClassName());
					// A class name that names no DownloadStrategy gives no handler: the request is skipped.
					if (handler != null) {
						handler.download(context, service.mHandler, req, item, new ProgressCallback(this));

						service.broadcastFinished(item, req.getPosition());
					}
				}
				
				DownloadService.nowRequest = null;
			}
		}

		mWifiLock.release();

		wakeLock.release();

		DownloadService.downTask = null;
	}
}
