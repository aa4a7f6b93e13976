package common.androiddev.audio.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.providers.media.MediaProvider;

import common.androiddev.audio.a.AppConfig;
import common.androiddev.audio.service.EncodeService;
import common.androiddev.audio.service.EncodeServiceStub;
import common.androiddev.audio.service.IEncodeService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The device's part around the player screens in tests: the media store (the stand-in provider
 * over external storage) and EncodeService answering bindService, plus MP3 files to play.
 */
final class PlayerHost {

	private PlayerHost() {
	}

	/** Registers the media store and the service, paces the audio output; returns the service's interface. */
	static IEncodeService start() {
		// AppConfig made its folders once, on the first test's storage
		AppConfig.audioDir.mkdirs();
		AppConfig.tempDir.mkdirs();
		ShadowAudioTrack.addAudioDataListener(PACE);
		Robolectric.setupContentProvider(MediaProvider.class, MediaProvider.AUTHORITY);
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, EncodeService.class);
		EncodeService service = Robolectric.buildService(EncodeService.class, intent).create().get();
		android.os.IBinder binder = service.onBind(intent);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, EncodeService.class), binder);
		return EncodeServiceStub.asInterface(binder);
	}

	/**
	 * Lets the fake audio output take time, as a real one does (ten times faster than real time),
	 * so that playback lasts long enough to be watched. Robolectric drops it after each test.
	 */
	private static final ShadowAudioTrack.OnAudioDataWrittenListener PACE = (track, data, format) -> {
		try {
			Thread.sleep(data.length * 1000L / (2L * track.getSampleRate() * 10));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	};

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Writes a real MP3: {@code frames} silent MPEG-1 layer III frames (128 kbit/s, 44.1 kHz, mono,
	 * 26 ms each) and an ID3v1 tag with the given names.
	 */
	static File mp3(File dir, String name, int frames, String title, String artist, String album) throws IOException {
		dir.mkdirs();
		File f = new File(dir, name);
		FileOutputStream out = new FileOutputStream(f);
		try {
			byte[] frame = new byte[417];
			frame[0] = (byte) 0xff;
			frame[1] = (byte) 0xfb;
			frame[2] = (byte) 0x90;
			frame[3] = (byte) 0xc4;
			for (int i = 0; i < frames; i++) {
				out.write(frame);
			}
			byte[] tag = new byte[128];
			tag[0] = 'T';
			tag[1] = 'A';
			tag[2] = 'G';
			put(tag, 3, title);
			put(tag, 33, artist);
			put(tag, 63, album);
			out.write(tag);
		} finally {
			out.close();
		}
		return f;
	}

	/** Makes a file from mp3() last the given seconds (at 128 kbit/s), its tag moved past a sparse run. */
	static File lengthen(File f, int seconds) throws IOException {
		try (java.io.RandomAccessFile raf = new java.io.RandomAccessFile(f, "rw")) {
			byte[] tag = new byte[128];
			raf.seek(raf.length() - 128);
			raf.readFully(tag);
			raf.seek(seconds * 16000L);
			raf.write(tag);
		}
		return f;
	}

	private static void put(byte[] tag, int offset, String s) {
		byte[] b = s.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
		System.arraycopy(b, 0, tag, offset, Math.min(30, b.length));
	}
}
