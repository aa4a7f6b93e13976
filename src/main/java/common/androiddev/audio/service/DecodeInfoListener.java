package common.androiddev.audio.service;

import common.androiddev.audio.MP3InfoListener;
import common.androiddev.audio.NativeMP3Decoder;
import common.androiddev.audio.a.AppConfig;

import java.io.File;

/**
 * Header callback that starts the actual decode once the header is known. The header values
 * themselves are not used.
 */
final class DecodeInfoListener implements MP3InfoListener {
   final DecodeInfoTask parent;
   private final File inputFile;
   private final NativeMP3Decoder decoder;
   private final File outputFile;

   DecodeInfoListener(DecodeInfoTask parent, File inputFile, NativeMP3Decoder decoder, File outputFile) {
      this.parent = parent;
      this.inputFile = inputFile;
      this.decoder = decoder;
      this.outputFile = outputFile;
   }

   @Override
   public final void onGetInfo(int version, int layer, int bitrate, int sampleRate) {
      // The temp file is named after the listener's inputFile field, which holds this task's
      // output file because of the argument order at construction.
      File tempFile = new File(AppConfig.tempDir, this.inputFile.getName());
      this.decoder.decode(this.outputFile, tempFile, new DecodeFinishListener(this, tempFile));
   }
}
