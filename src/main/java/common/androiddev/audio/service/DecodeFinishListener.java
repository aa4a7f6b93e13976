/*
 * Ends a plain decode job. onFinish reports the decoded file to the service through the
 * DecodeInfoListener and DecodeInfoTask back-references, whatever returnCode the decoder gave.
 * Progress callbacks are ignored.
 */
package common.androiddev.audio.service;

import common.androiddev.audio.MP3DecodeListener;

import java.io.File;

final class DecodeFinishListener implements MP3DecodeListener {
   final DecodeInfoListener parent;
   private final File outputFile;

   DecodeFinishListener(DecodeInfoListener parent, File outputFile) {
      this.parent = parent;
      this.outputFile = outputFile;
   }

   @Override
   public final void onFinish(int returnCode) {
      this.parent.parent.service.onDecodeFinished(this.outputFile);
   }

   @Override
   public final void onProgress(int position, int length) {
   }
}
