package com.dalterel.speedpod.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Holds the activity so it can be bound and unbound; the callbacks do nothing yet.
 */
final class ActivityServiceConnection implements ServiceConnection{
	final DownloadListActivity activity;
	
	ActivityServiceConnection(DownloadListActivity activity) {
	    this.activity = activity;
	}

	public final void onServiceConnected(ComponentName className, IBinder service) {
	}

	public final void onServiceDisconnected(ComponentName className)
	{
	    // This is called when the connection with the service has been
	    // unexpectedly disconnected -- that is, its process crashed.
	}
};
