/*
 * Callback receiving an MP3's version, layer, bitrate and sample rate.
 */
package common.androiddev.audio;

public interface MP3InfoListener {
	void onGetInfo(int version, int layer, int bitrate, int sampleRate);
}
