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
	public final int scale(File inputFile, File outputFile, int tempoDenominator, int tempoNumerator, int sampleRate, TimeScaleListener listener, int outputType, int outputQuality, byte[] pcmBuffer, int encodeBitrate) {
		return shiftFile(inputFile.getAbsolutePath(), outputFile.getAbsolutePath(), tempoDenominator, tempoNumerator, sampleRate, listener, outputType, outputQuality, pcmBuffer, pcmBuffer != null ? pcmBuffer.length : 0, encodeBitrate);
	}

	private native void setVoiceLevel(int percent);

	private native int shiftFile(String inFile, String outFile, int tempoDenominator, int tempoNumerator, int sampleRate, TimeScaleListener listener, int outputType, int outputQuality, byte[] pcmBuffer, int pcmBufferSize, int encodeBitrate);
}
