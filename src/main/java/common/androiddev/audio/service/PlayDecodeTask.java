package common.androiddev.audio.service;

import common.androiddev.audio.NativeMP3Decoder;

import java.io.File;

/**
 * Reads the header first so playback can size its AudioTrack from the real sample rate.
 * tempoDenominator/tempoNumerator are passed on to the scaler.
 */
final class PlayDecodeTask implements Runnable {
   private final NativeMP3Decoder decoder;
   private final int tempoNumerator;
   private final File inputFile;
   private final File outputFile;
   final EncodeService service;
   private final int tempoDenominator;

   PlayDecodeTask(EncodeService service, NativeMP3Decoder decoder, File inputFile, int tempoDenominator, int tempoNumerator, File outputFile) {
      this.service = service;
      this.decoder = decoder;
      this.inputFile = inputFile;
      this.tempoDenominator = tempoDenominator;
      this.tempoNumerator = tempoNumerator;
      this.outputFile = outputFile;
   }

   @Override
   public final void run() {
      this.decoder.readHeaderInfo(this.inputFile, new PlayInfoListener(this, this.inputFile, this.tempoDenominator, this.tempoNumerator, this.outputFile));
   }
}
