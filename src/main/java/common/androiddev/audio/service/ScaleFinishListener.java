/*
 * Finishes a tempo-scaling job. onProgress reports progress on both the temporary file and the
 * input. onFinish moves the temporary result to outputFile and reports it, or deletes it after a
 * stop. onRead is ignored, since nothing is played.
 */
package common.androiddev.audio.service;

import common.androiddev.audio.timescale.TimeScaleListener;

import java.io.File;

final class ScaleFinishListener implements TimeScaleListener {
   private final int durationSeconds;
   final ScaleInfoListener parent;
   private final File tempFile;
   private final File inputFile;
   private final File outputFile;

   ScaleFinishListener(ScaleInfoListener parent, int durationSeconds, File tempFile, File inputFile, File outputFile) {
      this.parent = parent;
      this.durationSeconds = durationSeconds;
      this.tempFile = tempFile;
      this.inputFile = inputFile;
      this.outputFile = outputFile;
   }

   @Override
   public final void onFinish(int returnCode) {
      this.parent.parent.service.stopProgressUpdates();
      this.parent.parent.service.releaseTimeScale();
      // Only a job that was not stopped reports a result; either way, the state then returns to
      // PREPARED and listeners are notified.
      if(this.parent.parent.service.state != PlayerState.STOPPED) {
         // A failed rename (e.g. across volumes) is reported as a failed job.
         if(this.tempFile.exists() && !this.tempFile.renameTo(this.outputFile)) {
            returnCode = -1;
         }

         this.parent.parent.service.onEncodeFinished(returnCode, this.durationSeconds, this.outputFile);
      } else if(this.tempFile.exists()) {
         this.tempFile.delete();
      }

      this.parent.parent.service.state = PlayerState.PREPARED;
      this.parent.parent.service.notifyStateChanged();
   }

   @Override
   public final void onProgress(int position, int length) {
      this.parent.parent.service.updateScaleProgress(position, length, this.durationSeconds, this.tempFile);
      this.parent.parent.service.broadcastProgress(position, length, this.durationSeconds, this.inputFile);
   }

   @Override
   public final void onRead(int position, int length, int bytesRead) {
   }
}
