/*
 * Runnable that begins a plain MP3 decode by reading the input header. DecodeInfoListener then
 * decodes into a temporary file, and DecodeFinishListener reports that file to the service, which
 * each listener reaches through the parent chain that ends at this task.
 */
package common.androiddev.audio.service;

import common.androiddev.audio.NativeMP3Decoder;

import java.io.File;

final class DecodeInfoTask implements Runnable {
   private final NativeMP3Decoder decoder;
   private final File inputFile;
   private final File outputFile;
   final EncodeService service;

   DecodeInfoTask(EncodeService service, NativeMP3Decoder decoder, File inputFile, File outputFile) {
      this.service = service;
      this.decoder = decoder;
      this.inputFile = inputFile;
      this.outputFile = outputFile;
   }

   @Override
   public final void run() {
      this.decoder.readHeaderInfo(this.inputFile, new DecodeInfoListener(this, this.outputFile, this.decoder, this.inputFile));
   }
}
