package com.dalterel.speedpod.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Keeps the bound service on the activity and has it list the queue.
 */
final class ActivityServiceConnection implements ServiceConnection{
	final DownloadListActivity activity;
	
	ActivityServiceConnection(DownloadListActivity activity) {
	    this.activity = activity;
	}

	public final void onServiceConnected(ComponentName className, IBinder service) {
		activity.downloadService = (IDownloadService) service;
		activity.showQueue();
	}

	public final void onServiceDisconnected(ComponentName className)
	{
	    // This is called when the connection with the service has been
	    // unexpectedly disconnected -- that is, its process crashed.
	    activity.downloadService = null;
	}
};
