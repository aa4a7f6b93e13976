/*
 * A time scaler that passes all of its work to the native shiftFile. It turns both files into
 * absolute paths and passes the PCM buffer with its size.
 */
package common.androiddev.audio.timescale;

import java.io.File;

public class AudioTimeScale extends TimeScale
{
  @Override
  public final int scale(File inputFile, File outputFile, int tempoDenominator, int tempoNumerator, int sampleRate, TimeScaleListener listener, int outputType, int outputQuality, byte[] pcmBuffer, int encodeBitrate)
  {
    // When a buffer is given, its length is passed as the size; when it is null, the size is 0.
    // The constants 1 and 2 always fill the mode and quality slots.
    if (pcmBuffer != null) {
    	return shiftFile(inputFile.getAbsolutePath(), outputFile.getAbsolutePath(), tempoDenominator, tempoNumerator, sampleRate, 1, 2, listener, outputType, outputQuality, pcmBuffer, pcmBuffer.length, encodeBitrate);
    }
    return shiftFile(inputFile.getAbsolutePath(), outputFile.getAbsolutePath(), tempoDenominator, tempoNumerator, sampleRate, 1, 2, listener, outputType, outputQuality, pcmBuffer, 0, encodeBitrate);
  }

  private native int shiftFile(String inFile, String outFile, int tempoDenominator, int tempoNumerator, int sampleRate, int mode, int quality, TimeScaleListener listener, int outputType, int outputQuality, byte[] pcmBuffer, int pcmBufferSize, int encodeBitrate);
}
