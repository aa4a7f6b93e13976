/*
 * A base for time scalers whose static block loads three native libraries, in the order shown,
 * when the class is initialized, before any native method here or in a subclass runs.
 */
package common.androiddev.audio.timescale;

import java.io.File;

public abstract class TimeScale
{

  public abstract int scale(File inputFile, File outputFile, int tempoDenominator, int tempoNumerator, int sampleRate, TimeScaleListener listener, int outputType, int outputQuality, byte[] pcmBuffer, int encodeBitrate);
  
  public native void cancel();

  public native void setRepeatA(int millis, int sampleRate);

  public native void setRepeatB(int millis, int sampleRate);

  static
  {
    System.loadLibrary("mp3lame");
    System.loadLibrary("mpg123");
    System.loadLibrary("tidaaudio");
  }
}
