package common.androiddev.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;

/**
 * Base of the app's services: puts the service in the foreground with a notification, and takes
 * it out again removing that notification.
 */
public abstract class GanjuService extends Service {

	public void startForegroundCompat(int id, Notification notification) {
		startForeground(id, notification);
	}

	public void stopForegroundCompat(int id) {
		stopForeground(true);
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(id);
	}
}
