/*
 * Captures one snapshot of playback at construction: progress, elapsed and total seconds, and the
 * file. When run, it hands these to EncodeService.showPlaybackNotification. The notification
 * therefore shows the values from when the runnable was made, even if playback moves on before it
 * runs.
 */
package common.androiddev.audio.service;

import java.io.File;

/**
 * Shows the playback notification on the handler thread.
 */
final class PlaybackNotifyRunnable implements Runnable {
	final EncodeService service;
	private final int progress;
	private final int elapsedSec;
	private final int totalSec;
	private final File file;

	PlaybackNotifyRunnable(final EncodeService service, final int progress, final int elapsedSec,
			final int totalSec, final File file) {
		this.service = service;
		this.progress = progress;
		this.elapsedSec = elapsedSec;
		this.totalSec = totalSec;
		this.file = file;
	}

	@Override
	public final void run() {
		service.showPlaybackNotification(this.progress, this.elapsedSec, this.totalSec, this.file);
	}
}
