/*
 * Starts a tempo-scaling job once the header is known. onGetInfo estimates the duration the same
 * way PlayInfoListener does, creates a new AudioTimeScale on the service, and scales the whole
 * input into a temporary file in AppConfig.tempDir named after outputFile. ScaleFinishListener
 * later moves that file to outputFile.
 */
package common.androiddev.audio.service;

import common.androiddev.audio.MP3InfoListener;
import common.androiddev.audio.a.AppConfig;
import common.androiddev.audio.timescale.AudioTimeScale;

import java.io.File;

final class ScaleInfoListener implements MP3InfoListener {
   private final int quality;
   private final int outputType;
   final DecodeAndScaleTask parent;
   private final int tempoNumerator;
   private final File inputFile;
   private final File outputFile;
   private final int tempoDenominator;

   ScaleInfoListener(DecodeAndScaleTask parent, File inputFile, File outputFile, int tempoDenominator, int tempoNumerator, int outputType, int quality) {
      this.parent = parent;
      this.inputFile = inputFile;
      this.outputFile = outputFile;
      this.tempoDenominator = tempoDenominator;
      this.tempoNumerator = tempoNumerator;
      this.outputType = outputType;
      this.quality = quality;
   }

   @Override
   public final void onGetInfo(int version, int layer, int bitrate, int sampleRate) {
      this.parent.service.sampleRate = sampleRate;
      int duration = (int)(((float)this.inputFile.length() - 132.0F) * 8.0F / (float)(bitrate * 1024));
      this.parent.service.timeScale = new AudioTimeScale();
      File tempFile = new File(AppConfig.tempDir, this.outputFile.getName());
      // Both repeat points are cleared with -1, so the whole file is processed regardless of any
      // playback repeat settings.
      this.parent.service.timeScale.setRepeatA(-1, sampleRate);
      this.parent.service.timeScale.setRepeatB(-1, sampleRate);
      // A null buffer is passed because nothing is played; output type and quality come from the
      // caller.
      this.parent.service.timeScale.scale(this.inputFile, tempFile, this.tempoDenominator, this.tempoNumerator, sampleRate, new ScaleFinishListener(this, duration, tempFile, this.inputFile, this.outputFile), this.outputType, this.quality, (byte[])null, bitrate);
   }
}
