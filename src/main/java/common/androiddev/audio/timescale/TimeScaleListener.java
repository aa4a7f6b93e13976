/*
 * Callbacks handed to a scale call, covering reads, progress and a final result code.
 */
package common.androiddev.audio.timescale;

public interface TimeScaleListener {

	public void onRead(int position, int length, int bytesRead);
	public void onProgress(int current, int total);
	public void onFinish(int result);
	
}
