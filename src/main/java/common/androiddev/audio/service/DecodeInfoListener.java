/*
 * Second step of a plain decode: once the header is read, onGetInfo ignores the header values and
 * starts decoding inputFile into a temporary file in AppConfig.tempDir. The DecodeFinishListener
 * it creates reports that temporary file, not outputFile, to the service.
 */
package common.androiddev.audio.service;

import common.androiddev.audio.MP3InfoListener;
import common.androiddev.audio.NativeMP3Decoder;
import common.androiddev.audio.a.AppConfig;

import java.io.File;

final class DecodeInfoListener implements MP3InfoListener {
   final DecodeInfoTask parent;
   private final File outputFile;
   private final NativeMP3Decoder decoder;
   private final File inputFile;

   DecodeInfoListener(DecodeInfoTask parent, File outputFile, NativeMP3Decoder decoder, File inputFile) {
      this.parent = parent;
      this.outputFile = outputFile;
      this.decoder = decoder;
      this.inputFile = inputFile;
   }

   @Override
   public final void onGetInfo(int version, int layer, int bitrate, int sampleRate) {
      // The temp file is named after the task's output file.
      File tempFile = new File(AppConfig.tempDir, this.outputFile.getName());
      this.decoder.decode(this.inputFile, tempFile, new DecodeFinishListener(this, tempFile));
   }
}
