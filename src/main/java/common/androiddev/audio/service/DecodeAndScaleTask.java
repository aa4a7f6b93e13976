/*
 * Starts a tempo-scaling job as a Runnable. run reads the input's MP3 header and passes a
 * ScaleInfoListener that carries every stored setting, so scaling begins only once the header
 * values arrive. That listener scales into a temporary file, and its ScaleFinishListener moves the
 * result to outputFile.
 */
package common.androiddev.audio.service;

import common.androiddev.audio.NativeMP3Decoder;

import java.io.File;

final class DecodeAndScaleTask implements Runnable {
   private final int quality;
   private final int outputType;
   private final NativeMP3Decoder decoder;
   private final File inputFile;
   private final File outputFile;
   private final int tempoNumerator;
   final EncodeService service;
   private final int tempoDenominator;

   /**
    * The tempo pair is taken with the denominator first and the numerator second, the same order
    * that ScaleInfoListener and the time scaler take.
    */
   DecodeAndScaleTask(EncodeService service, NativeMP3Decoder decoder, File inputFile, File outputFile, int tempoDenominator, int tempoNumerator, int outputType, int quality) {
      this.service = service;
      this.decoder = decoder;
      this.inputFile = inputFile;
      this.outputFile = outputFile;
      this.tempoDenominator = tempoDenominator;
      this.tempoNumerator = tempoNumerator;
      this.outputType = outputType;
      this.quality = quality;
   }

   @Override
   public final void run() {
      this.decoder.readHeaderInfo(this.inputFile, new ScaleInfoListener(this, this.inputFile, this.outputFile, this.tempoDenominator, this.tempoNumerator, this.outputType, this.quality));
   }
}
