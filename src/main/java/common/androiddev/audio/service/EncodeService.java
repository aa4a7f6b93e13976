/*
 * Background service that runs MP3 decoding, tempo-scaled playback and encoding on worker threads
 * and reports on them through notifications and broadcasts. Clients reach it through
 * EncodeServiceBinder, which reads and writes the package-visible fields here directly. The state
 * field, nowFile and outputPath together describe the current job: startDecode sets them and
 * starts a PlayDecodeTask thread, and stopDecode resets them. Notification updates are posted to
 * the handler. Broadcasts use the action EncodeService.ACTION with a TYPE extra: 1 progress, 2
 * state change, 3 failed encode, 4 decoded cache file, 5 estimated duration.
 */
package common.androiddev.audio.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;

import common.androiddev.audio.DrawableIds;
import common.androiddev.audio.LayoutIds;
import common.androiddev.audio.NativeMP3Decoder;
import common.androiddev.audio.PlayMode;
import common.androiddev.audio.StringIds;
import common.androiddev.audio.ViewIds;
import common.androiddev.audio.a.AppConfig;
import common.androiddev.audio.timescale.TimeScale;
import common.androiddev.audio.ui.MainTabActivity;
import common.androiddev.audio.ui.PlayControlActivity;
import common.androiddev.audio.vocal.VocalMode;
import common.androiddev.service.GanjuService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedList;

public class EncodeService extends GanjuService {
	/**
	 * Rebuilt on each in-progress encode notification; only the latest one is kept.
	 */
	RemoteViews notificationView;
	/**
	 * Created with the service, so it posts to the thread that built the service; notification
	 * runnables go through it.
	 */
	Handler handler = new Handler();
	/**
	 * Source and output path of the current job. When either is null, isEncoding reports no job.
	 */
	String nowFile = null;
	String outputPath = null;
    int sampleRate = 0;
	/**
	 * Registered in onCreate and removed in onDestroy.
	 */
	PhoneStateListener callListener = new CallStateListener(this);
	PlayMode playMode = PlayMode.SPEED;
	/**
	 * Job state, shared with the binder and the call listener without locking. It starts as
	 * INITIALIZED and onCreate moves it to PREPARED.
	 */
	PlayerState state = PlayerState.INITIALIZED;
	boolean repeatOn = false;
	/**
	 * A-B repeat points in milliseconds, with -1 meaning unset. The Pos pair comes from the
	 * playback position; the Millis pair comes from whole seconds a client supplies.
	 */
	int repeatAPos = -1;
	int repeatBPos = -1;
	int repeatAMillis = -1;
	int repeatBMillis = -1;

	/**
	 * Path a client asked to play. When set, the binder reports it instead of nowFile, because for
	 * a playlist nowFile holds the current entry.
	 */
	String sourceFile = null;
	VocalMode vocalMode = null;

	private final EncodeServiceStub binder = new EncodeServiceBinder(this);
	Notification notification = null;
	long lastProgressTime = 0L;
	TimeScale timeScale = null;
	AudioTrack audioTrack = null;
	/**
	 * Tempo of the last started decode. getPositionMillis divides by its ratio, and startEncode
	 * reuses it.
	 */
	private int tempoDenominator = 0;
	private int tempoNumerator = 0;
	int offsetMillis = 0;
	/**
	 * Static, so playlist state outlives a single service instance. lastPlaylistPath tells
	 * startDecode whether the queue came from the same m3u file.
	 */
	private static String lastPlaylistPath = null;
	static LinkedList<String> playlistQueue = new LinkedList<String>();

	/**
	 * Appends to the shared queue each line that does not start with '#' and ends in "mp3" in any
	 * letter case, and returns how many it added. A read error stops reading but keeps the lines
	 * already queued.
	 */
	private static int loadPlaylist(File playlist) {
		int queueLength = 0;
		BufferedReader reader = null;
		String target = null;
		try {
			reader = new BufferedReader(new FileReader(playlist));
			while ((target = reader.readLine()) != null) {
				if (target.startsWith("#")) {
					continue;
				}
				if (!target.toLowerCase().endsWith("mp3")) {
					continue;
				}
				synchronized (playlistQueue) {
					playlistQueue.add(target);
					queueLength++;
				}
			}
		} catch (final Exception e) {
			Log.e("Encode", e.getMessage());
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return queueLength;
	}

	/**
	 * TYPE 1 carries progress, elapsed and total seconds; the file extra is present only when
	 * target is non-null.
	 */
	final void broadcastProgress(final int progress, final int elapsedSec, final int totalSec,
			final File target) {
		Intent bcIntent = new Intent("EncodeService.ACTION");
		bcIntent.putExtra("EncodeService.TYPE", 1);
		bcIntent.putExtra("EncodeService.progress.value", progress);
		bcIntent.putExtra("EncodeService.progress.elapsed", elapsedSec);
		bcIntent.putExtra("EncodeService.progress.totalsec", totalSec);
		if (target != null) {
			bcIntent.putExtra("EncodeService.progress.file", target.getAbsolutePath());
		}
		sendBroadcast(bcIntent);
	}

	/**
	 * TYPE 5 carries the total seconds and a seek position in milliseconds, under the key
	 * "seekmilla".
	 */
	final void setEstimatedDuration(final int totalSec, final int seekMillis) {
		Intent bcIntent = new Intent("EncodeService.ACTION");
		bcIntent.putExtra("EncodeService.TYPE", 5);
		bcIntent.putExtra("EncodeService.progress.totalsec", totalSec);
		bcIntent.putExtra("EncodeService.progress.seekmilla", seekMillis);
		sendBroadcast(bcIntent);
	}

	/**
	 * TYPE 4 hands receivers the absolute path of the decoded cache file.
	 */
	final void onDecodeFinished(final File cacheFile) {
		Intent bcIntent = new Intent("EncodeService.ACTION");
		bcIntent.putExtra("EncodeService.TYPE", 4);
		bcIntent.putExtra("EncodeService.cache.file", cacheFile.getAbsolutePath());
		sendBroadcast(bcIntent);
	}

	/**
	 * TYPE 2 carries no extras, only the fact that the state changed.
	 */
	final void notifyStateChanged() {
		Intent bcIntent = new Intent("EncodeService.ACTION");
		bcIntent.putExtra("EncodeService.TYPE", 2);
		sendBroadcast(bcIntent);
	}

	/**
	 * Converts played frames to source-time milliseconds. For example, 88200 frames at 44100 Hz is
	 * 2 s; at half speed (denominator 2, numerator 1) that is 2000 / 2.0000 = 1000 ms, plus
	 * offsetMillis.
	 */
	int getPositionMillis(boolean ceil) {
		int millis = 0;
		try {
			if (audioTrack != null) {
				// Returns 0 when no track exists, when the sample rate is still 0, or when the
				// track is stopped.
				if (sampleRate != 0 && audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
					double nowPos = (double) audioTrack.getPlaybackHeadPosition()
							/ sampleRate;
					// Rounds to whole played seconds: the binder asks for ceil when setting point
					// B, and for floor when setting A or a bookmark.
					if (ceil) {
						nowPos = Math.ceil(nowPos);
					} else {
						nowPos = Math.floor(nowPos);
					}
					BigDecimal ratio = BigDecimal.valueOf(tempoDenominator);
					BigDecimal numerator = BigDecimal.valueOf(tempoNumerator);
					// The ratio is denominator/numerator to 4 places. With denominator 3 and
					// numerator 2 it is 1.5000, so 10 played seconds give 10000.0 / 1.5000 =
					// 6666.7 at scale 1, and then 6666 ms plus offsetMillis.
					ratio = ratio.divide(numerator, 4, RoundingMode.HALF_UP);
					BigDecimal playedMillis = BigDecimal.valueOf(nowPos);
					playedMillis = playedMillis.multiply(BigDecimal.valueOf(1000L));
					// Rounded half up; intValue then drops the fraction.
					millis = playedMillis.divide(ratio, RoundingMode.HALF_UP).intValue() + offsetMillis;
				}
			}
		} catch (Exception e) {
			// Any exception ends here and the result stays 0. A zero tempo field, as before any
			// decode, throws on division and lands here.
			e.printStackTrace();
		}
		
		return millis;
	}

	// A progress value of 10000 marks a finished encode.
	final void showEncodeNotification(final int progress, final int elapsedSec,
			final int totalSec, final File file) {
		final String tickerText = getString(StringIds.encoding);
		final Notification encodeNotification = new Notification(
				DrawableIds.encode_notification_icon, tickerText, System.currentTimeMillis());
		// Ongoing and alert-once, so repeated progress posts under the same id replace the
		// notification quietly.
		encodeNotification.flags = Notification.FLAG_ONGOING_EVENT;
		encodeNotification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
		encodeNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		try {
			encodeNotification.when = System.currentTimeMillis();
		} catch (final Exception e) {
			encodeNotification.when = System.currentTimeMillis();
		}
		// Tapping the notification opens MainTabActivity.
		final PendingIntent pi = PendingIntent.getActivity(
				this,
				0,
				new Intent(getApplicationContext(),
						MainTabActivity.class), 0);
		// While running, a custom layout shows a bar with maximum totalSec and value progress,
		// plus elapsed time as minutes and seconds; for example, 125 s gives 2 and 5.
		if (10000 != progress) {
			notificationView = new RemoteViews(
					getPackageName(), LayoutIds.encode_notification);
			notificationView.setProgressBar(ViewIds.notificationProgress,
					totalSec, progress, false);
			final int minutes = elapsedSec / 60;
			final int seconds = elapsedSec % 60;
			final String status = String.format(
					getString(StringIds.elapsedTime),
					minutes, seconds);
			notificationView.setTextViewText(ViewIds.notificationStatus, status);
			// On API 10 and below, the title text is forced to black.
			if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
				notificationView.setTextColor(ViewIds.notificationTitle,
						android.graphics.Color.BLACK);
			}
			encodeNotification.contentView = notificationView;
			encodeNotification.contentIntent = pi;
			encodeNotification.icon = DrawableIds.encode_notification_icon;
		} else {
			// In the finished form, the stock layout shows the file name, so file must be non-null
			// in this case.
			encodeNotification.setLatestEventInfo(
					getApplicationContext(), tickerText,
					file.getName(), pi);
		}
		// Uses the same id as the playback notification, so either kind replaces the other.
		startForegroundCompat(StringIds.encoding, encodeNotification);
	}

	/**
	 * Runs showEncodeNotification in its finished form on the handler thread rather than the
	 * caller's thread.
	 */
	final void postCompletion(final int elapsedSec, final int totalSec, final File file) {
		handler.post(new CompletionRunnable(this, elapsedSec, totalSec, file));
	}

	final void updateScaleProgress(final int progress, final int elapsedSec, final int totalSec,
			final File file) {
		handler.post(new ProgressUpdateRunnable(this, progress, elapsedSec, totalSec, file));
	}

	/**
	 * Passing force as true skips playlist handling, so an m3u path is decoded as given.
	 */
	final void decodeFile(File file, File output, int tempoDenominator, int tempoNumerator) {
		startDecode(file, output, tempoDenominator, tempoNumerator, true);
	}

	final void stopDecode(final boolean notify) {
		// Only a running job can be stopped; its end sets PREPARED again. Idle stays idle.
		state = (state == PlayerState.STARTED || state == PlayerState.PAUSE) ? PlayerState.STOPPED : PlayerState.PREPARED;

		if (timeScale != null) {
			timeScale.cancel();
		}
		// Only a track that is not already stopped is flushed, stopped, released and cleared; a
		// stopped track stays assigned.
		if (audioTrack != null
				&& audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
			audioTrack.flush();
			if (audioTrack != null) {
				audioTrack.stop();
				synchronized (audioTrack) {
					if (audioTrack != null) {
						try {
							audioTrack.release();
							audioTrack = null;
						} catch (final Throwable t) {
						}
					}
				}
			}
		}
		// When notify is true, the foreground notification is also removed; cleanup always passes
		// true.
		if (notify) {
			stopForegroundCompat(StringIds.encoding);
		}
		// Clearing both paths makes isEncoding report no job.
		nowFile = null;
		outputPath = null;
	}

	/**
	 * Does nothing if the file is missing. With force false, an m3u path acts as a playlist: if it
	 * is the same playlist as last time, the next queued entry plays; otherwise the queue is
	 * reloaded from the file and its first entry is taken. An empty playlist leaves target as the
	 * m3u file itself.
	 */
	final void startDecode(File file, File output, int tempoDenominator, int tempoNumerator, boolean force) {
		File target = file;
		if (file.exists()) {
			if (!force && file.getAbsolutePath().endsWith("m3u")) {
				boolean direct = true;
				if (lastPlaylistPath != null) {
					if (file.getAbsolutePath().equals(lastPlaylistPath)
							&& playlistQueue.peek() != null) {
						nowFile = playlistQueue.poll();
						target = new File(nowFile);
						direct = false;
					}
				}
				
				if (direct) {
					playlistQueue.clear();
					int pcount = loadPlaylist(target);
					lastPlaylistPath = file.getAbsolutePath();
					if (pcount > 0) {
						nowFile = playlistQueue.poll();
						target = new File(nowFile);
					}
				}
			}
			// Set from the chosen target, so nowFile names the entry that is playing, not the
			// playlist.
			nowFile = target.getAbsolutePath();
			outputPath = output.getAbsolutePath();
			state = PlayerState.STARTED;
			NativeMP3Decoder decoder = new NativeMP3Decoder();
			// Stored before the thread starts, so getPositionMillis and startEncode see the new
			// tempo.
			this.tempoDenominator = tempoDenominator;
			this.tempoNumerator = tempoNumerator;
			Thread fastDecoder = new Thread(new PlayDecodeTask(this, decoder,
					target, tempoDenominator, tempoNumerator, output));
			fastDecoder.setPriority(Thread.MAX_PRIORITY);
			fastDecoder.start();
		}
	}

	// A progress value of 10000 marks the end of playback.
	final void showPlaybackNotification(final int progress, final int elapsedSec,
			final int totalSec, final File file) {
		Notification.Builder builder = new Notification.Builder(this);
		final String title = getString(StringIds.playing);
		builder.setContentTitle(title);
		builder.setSmallIcon(DrawableIds.encode_notification_icon);
		builder.setWhen(0L);
		builder.setOngoing(true);
		builder.setOnlyAlertOnce(true);
		// The tap intent carries the file path as an extra, and FLAG_UPDATE_CURRENT replaces that
		// extra in an existing PendingIntent.
		Intent intent = new Intent(getApplicationContext(), PlayControlActivity.class);
		intent.putExtra("common.androiddev.audio.ui.PlayControlActivity.file", file.getAbsolutePath());
		final PendingIntent pi = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		if (10000 != progress) {
			final int minutes = elapsedSec / 60;
			final int seconds = elapsedSec % 60;
			final String status = String.format(
					getString(StringIds.elapsedTime),
					minutes, seconds);
			getString(StringIds.playing);
			builder.setContentIntent(pi);
			builder.setContentText(status);
			// The bar's maximum is totalSec and its value is progress.
			builder.setProgress(totalSec, progress, false);
			notification = builder.build();
			startForegroundCompat(StringIds.encoding, notification);
		} else {
			// The finished form clears the texts, puts the file name in the stock layout, posts
			// it, and then drops the reference.
			builder.setContentText("");
			builder.setSubText("");
			notification = builder.build();
			notification.setLatestEventInfo(getApplicationContext(), title, file.getName(), pi);
			startForegroundCompat(StringIds.encoding, notification);
			notification = null;
		}
	}

	// Posts a notification update and a progress broadcast at most once per second.
	final void updatePlaybackProgress(final int progress, final int elapsedSec,
			final int totalSec, final File file) {
		long now = System.currentTimeMillis();
		// Calls that come 0.4 s apart pass about every third time. After stopProgressUpdates sets
		// the stamp to 0, the next call always passes.
		if (now - lastProgressTime > 1000L) {
			handler.post(new PlaybackNotifyRunnable(this, progress, elapsedSec, totalSec, file));
			broadcastProgress(progress, elapsedSec, totalSec, file);
			lastProgressTime = now;
		}
	}

	final void cancelNotification() {
		stopForegroundCompat(StringIds.encoding);
	}

	final void clearNowFile() {
		nowFile = null;
	}

	final void clearOutputPath() {
		outputPath = null;
	}

	/**
	 * The end of playback is handled on the handler thread by PlaybackEndRunnable.
	 */
	final void finishPlayback() {
		handler.post(new PlaybackEndRunnable(this));
	}

	/**
	 * An encode ended: the completion notification, or TYPE 3 when it failed.
	 */
	final void onEncodeFinished(final int returnCode, final int durationSec, final File output) {
		// Both paths are cleared before either branch runs, so isEncoding reports no job whatever
		// the outcome.
		clearNowFile();
		clearOutputPath();
		if (returnCode != 0) {
			cancelNotification();
			Intent bcIntent = new Intent("EncodeService.ACTION");
			bcIntent.putExtra("EncodeService.TYPE", 3);
			sendBroadcast(bcIntent);
		} else {
			// On success, durationSec is shown as both the elapsed time and the total.
			postCompletion(durationSec, durationSec, output);
		}
	}

	/**
	 * Only drops the reference and does not cancel the scaler, unlike stopDecode.
	 */
	final void releaseTimeScale() {
		timeScale = null;
	}

	// Ends the once-a-second throttle of a pass, so the next pass reports at once. Updates already
	// posted still run before the end notification posted after them.
	final void stopProgressUpdates() {
		lastProgressTime = 0L;
	}

	// Encodes the current file at the current tempo into outputFile, on the calling thread.
	final void startEncode(int bitrate, int channels, int mode, File outputFile) {
		// Needs nowFile to be non-null, because new File(null) throws NullPointerException. The
		// mode argument fills the task's format slot, and the tempo is the one from the last
		// startDecode.
		new DecodeAndScaleTask(this, new NativeMP3Decoder(), new File(nowFile), outputFile,
				tempoDenominator, tempoNumerator, mode, bitrate).run();
	}

	final void cleanup() {
		stopDecode(true);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Call listening starts here, and the play mode is read once from the manifest.
		TelephonyManager telMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		telMgr.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
		// PREPARED is the state in which the binder accepts new jobs.
		state = PlayerState.PREPARED;
		playMode = AppConfig.getPlayMode(this);
	}

	@Override
	public void onDestroy() {
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(callListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

}
