/*
 * Java front for native MP3 routines: each public method turns its files into absolute paths and
 * hands them, with the listener for callbacks, to a native call.
 */
package common.androiddev.audio;

import java.io.File;

public class NativeMP3Decoder {

	private native void getHeaderInfo(String src, MP3InfoListener listener);

	private native int shiftFile(String src, String dst, float rate, MP3DecodeListener listener);

	public final void readHeaderInfo(File src, MP3InfoListener listener) {
		getHeaderInfo(src.getAbsolutePath(), listener);
	}

	public final void decode(File src, File dst, MP3DecodeListener listener) {
		// Passes a fixed rate of 1.0f, and the native int result is not returned to the caller.
		shiftFile(src.getAbsolutePath(), dst.getAbsolutePath(), 1.0f, listener);
	}

	static {
		// All three native libraries load once, when the class initializes, before any native
		// method can run.
		System.loadLibrary("mp3lame");
		System.loadLibrary("mpg123");
		System.loadLibrary("tidaaudio");
	}

}
