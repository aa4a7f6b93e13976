package common.androiddev.audio.service;

import common.androiddev.audio.NativeMP3Decoder;

import java.io.File;

/**
 * Reads the header first so that scaling can use the real sample rate and header bitrate. Tempo,
 * pitch, channel and output bitrate settings are carried through to the scale step.
 */
final class DecodeAndScaleTask implements Runnable {
   private final int bitrate;
   private final int channels;
   private final NativeMP3Decoder decoder;
   private final File inputFile;
   private final File outputFile;
   private final int pitchStep;
   final EncodeService service;
   private final int tempoPercent;

   DecodeAndScaleTask(EncodeService service, NativeMP3Decoder decoder, File inputFile, File outputFile, int tempoPercent, int pitchStep, int channels, int bitrate) {
      this.service = service;
      this.decoder = decoder;
      this.inputFile = inputFile;
      this.outputFile = outputFile;
      this.tempoPercent = tempoPercent;
      this.pitchStep = pitchStep;
      this.channels = channels;
      this.bitrate = bitrate;
   }

   @Override
   public final void run() {
      this.decoder.readHeaderInfo(this.inputFile, new ScaleInfoListener(this, this.inputFile, this.outputFile, this.tempoPercent, this.pitchStep, this.channels, this.bitrate));
   }
}
