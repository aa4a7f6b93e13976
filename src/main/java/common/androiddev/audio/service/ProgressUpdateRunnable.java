/*
 * Runnable that updateScaleProgress posts, so the in-progress encode notification is rebuilt on
 * the handler's thread with the captured progress, times and file.
 */
package common.androiddev.audio.service;

import java.io.File;

final class ProgressUpdateRunnable implements Runnable {
	final EncodeService service;
	private final int progress;
	private final int elapsedSec;
	private final int totalSec;
	private final File file;

	ProgressUpdateRunnable(final EncodeService service, final int progress, final int elapsedSec,
			final int totalSec, final File file) {
		this.service = service;
		this.progress = progress;
		this.elapsedSec = elapsedSec;
		this.totalSec = totalSec;
		this.file = file;
	}

	@Override
	public final void run() {
		// Any progress other than 10000 takes the custom-layout branch of showEncodeNotification.
		service.showEncodeNotification(this.progress, this.elapsedSec, this.totalSec, this.file);
	}
}
