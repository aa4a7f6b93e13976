/*
 * Runnable that passes the stored bitrate, channel count, mode and output file to the service's
 * four-argument startEncode, so the call can run later or on another thread.
 */
package common.androiddev.audio.service;

import java.io.File;

final class StartEncodeTask implements Runnable {
   private final int bitrate;
   private final int channels;
   final EncodeService service;
   private final File outputFile;
   private final int mode;

   StartEncodeTask(EncodeService service, int bitrate, int channels, int mode, File outputFile) {
      this.service = service;
      this.bitrate = bitrate;
      this.channels = channels;
      this.mode = mode;
      this.outputFile = outputFile;
   }

   @Override
   public final void run() {
      this.service.startEncode(this.bitrate, this.channels, this.mode, this.outputFile);
   }
}
