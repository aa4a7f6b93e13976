/*
 * Bound download service: onBind hands out a DownloadBinder, which queues requests in this class's
 * static nowRequest, downTask and requestQueue fields. Because those fields are static, every
 * binder call shares one queue and one worker reference. Progress is shown by posting small
 * Runnable tasks to mHandler, so the notification calls run on the thread that created the
 * service. Results go out as broadcasts carrying ACTION and a TYPE extra. startForegroundCompat
 * and each stopForegroundCompat call here use the same AppStrings.download_title key.
 */
package com.dalterel.speedpod.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.dalterel.speedpod.AppStrings;
import com.dalterel.speedpod.DrawableIds;
import com.dalterel.speedpod.IdResources;
import com.dalterel.speedpod.LayoutIds;
import com.dalterel.speedpod.model.ChannelItem;

import common.androiddev.service.GanjuService;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;

public class DownloadService extends GanjuService {
	
    public static final String ACTION             = "DownloadService.ACTION";
    public static final String TYPE               = "DownloadService.TYPE";
    public static final String EXT_PROGRESS_ELAPSED = "DownloadService.progress.elapsed";
    public static final String EXT_PROGRESS_VALUE = "DownloadService.progress.value";
    public static final String EXT_CACHE_FILE = "DownloadService.cache.file";

	/**
	 * Values of the TYPE extra in broadcasts with action ACTION; receivers tell the events apart
	 * by them.
	 */
	public static final int TYPE_PROGRESS       = 1;
	public static final int TYPE_FINISHED       = 2;
	public static final int TYPE_CANCELED       = 3;
	public static final int TYPE_INITIALIZED    = 4;


    /**
     * progressMode values for notifyStart: only TYPE_PROGRESS_FINISH selects the finished
     * notification, and any other value selects the ongoing progress bar.
     */
    private static final int TYPE_PROGRESS_FINISH       = 0;
    private static final int TYPE_PROGRESS_PROGRESS     = 1;
	private RemoteViews contentView;
	/**
	 * Created while the service object is built, so it posts to that thread's looper; Android
	 * creates services on the main thread.
	 */
	Handler mHandler = new Handler();
	
    /**
     * INITIALIZED until onCreate sets PREPARED; stopProcessor sets STOPPED.
     */
    private PlayerState state = PlayerState.INITIALIZED;
    
    
	// 現在のリクエスト
    static DownloadRequest nowRequest;
	// ダウンロードタスク
	static DownloadWorker downTask = null;
	// リクエスト待ち行列
	static Queue requestQueue = new LinkedList();
	
	
	/**
	 * One binder per service instance, returned for every bind.
	 */
	private final DownloadServiceStub mServiceBinder = new DownloadBinder(
			this);
    /**
     * Scale of the notification progress bar; progress/max is mapped onto 0 to 100.
     */
    private static final int MAX_PROGRESS = 100;
    
    @Override
	public IBinder onBind(Intent intent) {
		return mServiceBinder;
	}
    
    @Override
    public void onCreate() {
        super.onCreate();
        state = PlayerState.PREPARED;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    


     
    /**
     * プログレスバーを表示する。
     * @param item
     * @param position
     * @param progress
     * @param max
     */
    final void updateProgress(ChannelItem item, int position, long progress, long max) {
        // Callers on other threads only post here; StartNotificationTask later calls notifyStart
        // on the handler's thread in progress mode.
        mHandler.post( new StartNotificationTask( this, item, position, progress, max ));
    }

    final void notifyStart(ChannelItem item, int position, long progress, long max,int progressMode){

        String app_name = getString(AppStrings.download_title);
        Notification notification = new Notification(DrawableIds.notification_icon, app_name,
                System.currentTimeMillis());
        try {
            notification.when = System.currentTimeMillis();
        } catch ( Exception ex ) {
            notification.when = System.currentTimeMillis();
        }

        Intent contentIntent = new Intent(getApplicationContext(),DownloadListActivity.class);
        PendingIntent contentPendingIntent = PendingIntent.getActivity(this, 0,
                contentIntent,0);


		// StartNotificationTask passes TYPE_PROGRESS, which is 1 and not 0, so its updates take
		// this ongoing branch.
		if(progressMode != TYPE_PROGRESS_FINISH) {

            notification.flags = Notification.FLAG_ONGOING_EVENT;
            contentView = new RemoteViews(getPackageName(),
                    LayoutIds.download_notification );
            // Converts to float before scaling: progress 250 of max 1000 gives 0.25 × 100 = 25,
            // whereas integer division would stay 0 until the download completes.
            contentView.setProgressBar( IdResources.download_progress, MAX_PROGRESS, ((int)(((float) progress/max) *MAX_PROGRESS)),false);
            notification.contentView = contentView;
            notification.contentIntent = contentPendingIntent;

            notification.icon = DrawableIds.notification_icon;
        } else {

			// タップすると、ダウンロードリストの画面へ
			notification.flags = Notification.FLAG_ONLY_ALERT_ONCE;

			// The finished notification shows the item title, and tapping it opens
			// DownloadListActivity, like the progress one.
			notification.setLatestEventInfo(getApplicationContext(), app_name, item.getTitle(),
                    contentPendingIntent);
		}
        // Both branches go through the same key, so each progress update replaces the previous
        // notification rather than adding one.
        startForegroundCompat(AppStrings.download_title,notification);
	}	
	
	/**
	 * プログレスの終了
	 */
	final void finishProgress(ChannelItem item, int position) {
		// item and position are not passed on; the posted task only calls stopForegroundCompat.
		mHandler.post(new StopForegroundTask(this));
	}
	
	/**
	 * プログレスの終了
	 */
	private void finishProgressPlay(int position, File file) {
		mHandler.post(new FinishPlayTask(this));
	}
	
	private void updateProgressPlay(int position,int progressMode, File file) {
		mHandler.post(new ProgressPlayTask(this,position,progressMode,file));
	}

	
	final void notifyDirectPlay(int progressMode,int max, File file) {
	}
	
	private void stopProcessor() {
		state = PlayerState.STOPPED;
		stopForegroundCompat(AppStrings.download_title);
	}
	
	private void cancelNotification() {
		stopForegroundCompat(AppStrings.download_title);
	}	


	private void broadcastInitialized(File file) {
        final Intent intent = new Intent(ACTION);
        intent.putExtra(TYPE, TYPE_INITIALIZED );
        intent.putExtra( EXT_CACHE_FILE , file.getAbsolutePath());
        sendBroadcast(intent);
	}

	/**
	 * プログレスの表示
	 */
	final void broadcastProgress( ChannelItem item, int position, long progress, long max ) {
		Intent intent = new Intent();
	    // ChannelItem is Parcelable, so the whole item is copied into the intent along with
	    // position, progress and max.
	    intent.putExtra( "item", item );
		intent.putExtra( "position", position );
		intent.putExtra( "progress", progress );
		intent.putExtra( "max",max );
        intent.setAction(ACTION);
        intent.putExtra( TYPE, TYPE_PROGRESS );
		getBaseContext().sendBroadcast(intent);
	}
	
	
	/**
	 * ダウンロード完了時にブロードキャストする。
	 * @param item
	 */
	final void broadcastFinished(ChannelItem item, int position) {
        final Intent intent = new Intent(ACTION);
        intent.putExtra(TYPE, TYPE_FINISHED );
        intent.putExtra( "item", item );
        intent.putExtra( "position", position );
		sendBroadcast(intent);
	}
	
	
	/**
	 * ブロードキャストする。
	 */
	private void broadcastCanceled() {
        final Intent intent = new Intent(ACTION);
        intent.putExtra(TYPE,TYPE_CANCELED );
		sendBroadcast(intent);
	}	


}
