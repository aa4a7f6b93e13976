/*
 * Callback for decode progress in seconds and a final result code.
 */
package common.androiddev.audio;

public interface MP3DecodeListener {
	void onProgress(int nowSec, int totalSec);
	void onFinish(int resultCode);
}
