package common.androiddev.audio.timescale;

import java.io.File;

/**
 * TimeScale backed by the native shiftFile call, which always passes mode 1 and quality 2.
 */
public class AudioTimeScale extends TimeScale
{
  /**
   * Both files must be non-null, since their absolute paths are taken before the native call.
   */
  @Override
  public final int scale(File inputFile, File outputFile, int firstValue, int secondValue, int thirdValue, TimeScaleListener listener, int repeatA, int repeatB, byte[] midiBuffer, int encodeBitrate)
  {
    // The buffer length is sent separately; a null buffer is passed with size 0 so the native side
    // does not read its length.
    if (midiBuffer != null) {
    	return shiftFile(inputFile.getAbsolutePath(), outputFile.getAbsolutePath(), firstValue, secondValue, thirdValue, 1, 2, listener, repeatA, repeatB, midiBuffer, midiBuffer.length, encodeBitrate);
    }
    return shiftFile(inputFile.getAbsolutePath(), outputFile.getAbsolutePath(), firstValue, secondValue, thirdValue, 1, 2, listener, repeatA, repeatB, midiBuffer, 0, encodeBitrate);
  }

  private native int shiftFile(String inFile, String outFile, int firstValue, int secondValue, int thirdValue, int mode, int quality, TimeScaleListener listener, int repeatA, int repeatB, byte[] midiBuffer, int midiBufSize, int encodeBitrate);
}
