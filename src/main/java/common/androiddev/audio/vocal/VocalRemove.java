package common.androiddev.audio.vocal;

import common.androiddev.audio.timescale.TimeScale;
import common.androiddev.audio.timescale.TimeScaleListener;

import java.io.File;

/**
 * TimeScale that scales like AudioTimeScale (same arguments and callbacks) and mixes stereo input
 * to mono keeping the voice by the vocal mode, which can change while it plays.
 */
public class VocalRemove extends TimeScale {

	public final void setVocalMode(VocalMode mode) {
		setVoiceLevel(mode.getVoiceLevel());
	}

	@Override
	public final int scale(File inputFile, File outputFile, int firstValue, int secondValue, int thirdValue, TimeScaleListener listener, int repeatA, int repeatB, byte[] midiBuffer, int encodeBitrate) {
		return shiftFile(inputFile.getAbsolutePath(), outputFile.getAbsolutePath(), firstValue, secondValue, thirdValue, listener, repeatA, repeatB, midiBuffer, midiBuffer != null ? midiBuffer.length : 0, encodeBitrate);
	}

	private native void setVoiceLevel(int percent);

	private native int shiftFile(String inFile, String outFile, int firstValue, int secondValue, int thirdValue, TimeScaleListener listener, int repeatA, int repeatB, byte[] midiBuffer, int midiBufSize, int encodeBitrate);
}
