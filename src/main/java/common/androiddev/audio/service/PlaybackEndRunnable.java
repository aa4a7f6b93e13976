package common.androiddev.audio.service;

/**
 * Ends playback on the handler thread: the notification goes, and the service no longer reports
 * a current file or output.
 */
final class PlaybackEndRunnable implements Runnable {
	final EncodeService service;

	PlaybackEndRunnable(final EncodeService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		service.cancelNotification();
		service.clearNowFile();
		service.clearOutputPath();
	}
}
