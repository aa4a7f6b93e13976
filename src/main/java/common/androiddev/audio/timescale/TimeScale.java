package common.androiddev.audio.timescale;

import java.io.File;

/**
 * Base for time scaling; cancel and the repeat setters are native methods of this class.
 */
public abstract class TimeScale
{

  public abstract int scale(File inputFile, File outputFile, int firstValue, int secondValue, int thirdValue, TimeScaleListener listener, int repeatA, int repeatB, byte[] midiBuffer, int encodeBitrate);
  
  public native void cancel();

  public native void setRepeatA(int firstValue, int secondValue);

  public native void setRepeatB(int firstValue, int secondValue);

  /**
   * Loads the three native libraries once, when the class is first initialised; every native
   * method here and in subclasses needs them loaded first.
   */
  static
  {
    System.loadLibrary("mp3lame");
    System.loadLibrary("mpg123");
    System.loadLibrary("tidaaudio");
  }
}
