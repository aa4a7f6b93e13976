/*
 * Runnable that EncodeService posts to its handler after a successful encode. It shows the encode
 * notification in its finished form (progress 10000) for the given file.
 */
package common.androiddev.audio.service;

import java.io.File;

final class CompletionRunnable implements Runnable {
	final EncodeService service;
	private final int elapsedSec;
	private final int totalSec;
	private final File file;

	CompletionRunnable(final EncodeService service, final int elapsedSec, final int totalSec,
			final File file) {
		this.service = service;
		this.elapsedSec = elapsedSec;
		this.totalSec = totalSec;
		this.file = file;
	}

	@Override
	public final void run() {
		service.showEncodeNotification(10000, this.elapsedSec, this.totalSec, this.file);
	}
}
