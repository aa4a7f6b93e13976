/*
 * Drives EncodeService through its IEncodeService binder on MP3 input, both in play mode and in
 * the WAV and MP3 encode modes. Before each test the service is created and the tone is copied
 * into the audio directory, and a Robolectric listener records every AudioTrack write. The length
 * that was played is measured from those writes and compared with the decoded input. Jobs run off
 * the main thread. Tests therefore poll getState until it reads PREPARED, then idle the main
 * looper to deliver the notifications and broadcasts that were posted. Broadcasts are picked out
 * by their EncodeService.TYPE number.
 */
package common.androiddev.audio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import common.androiddev.audio.MP3DecodeListener;
import common.androiddev.audio.NativeMP3Decoder;
import common.androiddev.audio.PlayMode;
import common.androiddev.audio.ViewIds;
import common.androiddev.audio.a.AppConfig;
import common.androiddev.audio.vocal.VocalRemove;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The audio engine through IEncodeService, on real MP3 input (a 1.5 s mono tone served by the
 * podcast-host stand-in) and the native tidaaudio stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EncodeServiceTest {
	/**
	 * Output modes passed to startEncode: PLAY writes to an AudioTrack, while WAV and MP3 write a
	 * file at the given path.
	 */
	private static final int PLAY = 2, WAV = 0, MP3 = 1;
	/**
	 * Synchronized because the service's thread adds writes while the test thread reads them. Code
	 * that iterates over the list also locks it.
	 */
	private final List<byte[]> writes = Collections.synchronizedList(new ArrayList<byte[]>());
	/**
	 * Clones each buffer, so later changes to the array the service wrote do not change what was
	 * recorded.
	 */
	private final ShadowAudioTrack.OnAudioDataWrittenListener recorder = (track, data, format) -> writes.add(data.clone());
	private EncodeService service;
	private IEncodeService binder;
	private String src;
	private String temp;

	@Before
	public void setUp() throws Exception {
		AppConfig.audioDir.mkdirs();
		AppConfig.tempDir.mkdirs();
		File tone = new File(AppConfig.audioDir, "tone.mp3");
		Files.copy(new File("stubs/www/media/english-01.mp3").toPath(), tone.toPath(), StandardCopyOption.REPLACE_EXISTING);
		src = tone.getPath();
		temp = new File(AppConfig.tempDir, "temp").getPath();
		service = Robolectric.buildService(EncodeService.class).create().get();
		// asInterface wraps the service's binder in the interface the tests call.
		binder = EncodeServiceStub.asInterface(service.onBind(new Intent()));
		// The listener is registered on the shadow class and removed in tearDown, so it does not
		// collect writes from later tests.
		ShadowAudioTrack.addAudioDataListener(recorder);
	}

	@After
	public void tearDown() {
		ShadowAudioTrack.removeAudioDataListener(recorder);
	}

	@Test
	public void playsAtTempoWithProgressNotificationAndEnd() throws Exception {
		binder.startEncode(src, temp, PLAY, 2, 1, 0, true); // 2x: num 2, den 1
		assertEquals(src, binder.getNowFile());
		waitPrepared();
		// At 2x about half the decoded input samples should be written, within 3%.
		assertEquals(inputSamples() / 2.0, soundSamples(), inputSamples() * 0.03);
		assertEquals(1, broadcasts(5).size());
		assertFalse(broadcasts(1).isEmpty());
		assertEquals(1, broadcasts(2).size());
		// the posted notification update comes first, then the end removes it
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		Notification shown = null;
		// Runs main-looper tasks one at a time to catch the notification before the end task
		// removes it. A single idle() would run straight past it.
		while (shown == null && !looper.isIdle()) {
			looper.runOneTask();
			shown = shadowOf(service).getLastForegroundNotification();
		}
		assertNotNull(shown);
		assertEquals("Playing", shown.extras.getString(Notification.EXTRA_TITLE));
		Intent open = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals("common.androiddev.audio.ui.PlayControlActivity", open.getComponent().getClassName());
		assertEquals(src, open.getStringExtra("common.androiddev.audio.ui.PlayControlActivity.file"));
		// The remaining tasks end the job: the foreground notification is gone and isEncoding
		// returns null.
		looper.idle();
		assertNull(shadowOf(service).getLastForegroundNotification());
		assertNull(binder.isEncoding());
	}

	@Test
	public void playlistPlaysEachEntryInTurn() throws Exception {
		// An M3U list that names the tone twice. Each entry is played in turn, so there are two
		// type 5 broadcasts, and 2 × (input / 2) comes to about the input length at 2x.
		File list = new File(AppConfig.tempDir, "list.m3u");
		try (FileWriter w = new FileWriter(list)) {
			w.write("#EXTM3U\n" + src + "\n" + src + "\n");
		}
		binder.startEncode(list.getPath(), temp, PLAY, 2, 1, 0, true);
		awaitPrepared();
		assertEquals(2, broadcasts(5).size());
		assertEquals(inputSamples(), soundSamples(), inputSamples() * 0.03);
		assertEquals(1, broadcasts(2).size());
	}

	@Test
	public void encodesWavAndMp3AtTempo() throws Exception {
		File wav = new File(AppConfig.audioDir, "slow.wav");
		// A tempo of 1 over 2 halves the speed, so the WAV should hold about twice the input's
		// samples.
		binder.startEncode(src, wav.getPath(), WAV, 1, 2, 0, true); // 1/2x
		waitPrepared();
		shadowOf(Looper.getMainLooper()).runOneTask(); // the first progress notification
		// Inflates the notification's RemoteViews into a frame so its status text and progress bar
		// can be read.
		View progress = shadowOf(service).getLastForegroundNotification().contentView.apply(service, new FrameLayout(service));
		assertEquals("0:00", ((TextView) progress.findViewById(ViewIds.notificationStatus)).getText().toString());
		assertTrue(progress.findViewById(ViewIds.notificationProgress) instanceof ProgressBar);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(inputSamples() * 2.0, wavSamples(wav), inputSamples() * 0.03);
		assertEquals(src, broadcasts(1).get(0).getStringExtra("EncodeService.progress.file"));
		assertEquals(1, broadcasts(2).size());
		assertNull(binder.isEncoding());
		Notification done = shadowOf(service).getLastForegroundNotification();
		// After the job, the last foreground notification still carries the Encoding ticker and
		// the name of the output file.
		assertEquals("Encoding", done.tickerText.toString());
		assertEquals("slow.wav", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		File mp3 = new File(AppConfig.audioDir, "fast.mp3");
		// The MP3 output is decoded back to count its samples, which should be about half the
		// input at 2x.
		binder.startEncode(src, mp3.getPath(), MP3, 2, 1, 5, true); // 2x
		awaitPrepared();
		assertEquals(inputSamples() / 2.0, decodedSamples(mp3), inputSamples() * 0.03);
		// No file named after the output is left behind in the temp directory.
		assertFalse(new File(AppConfig.tempDir, "fast.mp3").exists());
	}

	@Test
	public void unreadableInputReportsFailure() throws Exception {
		File bad = new File(AppConfig.audioDir, "bad.mp3");
		try (FileWriter w = new FileWriter(bad)) {
			w.write("not audio");
		}
		// Plain text in an .mp3 cannot be decoded. The job sends one type 3 broadcast and goes
		// back to idle.
		binder.startEncode(bad.getPath(), new File(AppConfig.audioDir, "bad.wav").getPath(), WAV, 1, 1, 0, true);
		awaitPrepared();
		assertEquals(1, broadcasts(3).size());
		assertNull(binder.isEncoding());
	}

	@Test
	public void pauseResumeStopAndRelease() throws Exception {
		startPaused();
		assertEquals(PlayerState.PAUSE.ordinal(), binder.getState());
		// While paused, the third entry of isEncoding is the string "true".
		assertEquals("true", binder.isEncoding()[2]);
		binder.startEncode(src, temp, PLAY, 1, 1, 0, true); // resume
		assertEquals(PlayerState.STARTED.ordinal(), binder.getState());
		awaitPrepared();
		// Resuming continues the same job, so the full input is written once, not restarted.
		assertEquals(inputSamples(), soundSamples(), inputSamples() * 0.03);
		assertNull(binder.isEncoding());

		// Once the track has written its first buffer, stopEncode ends the job and the service
		// drops its track.
		writes.clear();
		startPaused();
		awaitTrackPrimed();
		binder.stopEncode(true);
		assertEquals(PlayerState.STOPPED.ordinal(), binder.getState());
		awaitPrepared();
		assertNull(service.audioTrack);
		// stop and pause while idle leave the service idle
		binder.stopEncode(true);
		binder.pause();
		assertEquals(PlayerState.PREPARED.ordinal(), binder.getState());
		// releaseService makes the service stop itself.
		binder.releaseService();
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void startOffsetAndLoopBetweenRepeatPoints() throws Exception {
		binder.setRepeatAinSec(1); // one-shot start offset
		binder.startEncode(src, temp, PLAY, 1, 1, 0, true);
		awaitPrepared();
		// The first pass starts at 1000 ms. Skipping one second leaves 44100 fewer samples than
		// the input.
		assertEquals(1000, broadcasts(5).get(0).getIntExtra("EncodeService.progress.seekmilla", 0));
		assertEquals(inputSamples() - 44100, soundSamples(), inputSamples() * 0.03);

		writes.clear();
		// Sets a loop from 250 ms to 750 ms directly on the fields.
		service.repeatAPos = 250;
		service.repeatBPos = 750;
		assertTrue(binder.toggleRepeat());
		binder.startEncode(src, temp, PLAY, 1, 1, 0, true);
		long end = System.currentTimeMillis() + 30000;
		// Plays until at least 2.5 × 22050 samples have sounded, or until 30 s have passed, then
		// stops.
		while (soundSamples() < 2.5 * 22050 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		binder.stopEncode(true);
		awaitPrepared();
		assertTrue(broadcasts(5).size() >= 3); // one per pass
		// The first write that carries sound, halved from bytes to samples, should be one loop
		// segment: (750 - 250) ms at 44100 Hz = 22050 samples.
		assertEquals(22050, firstSoundWrite() / 2, 22050 * 0.03);
	}

	@Test
	public void repeatPointsFollowThePlayedPositionAtTheTempo() throws Exception {
		assertFalse(binder.setRepeatA()); // no position while idle
		AudioTrack track = newTrack();
		track.play();
		track.write(new byte[88200], 0, 88200); // 1 s played
		service.audioTrack = track;
		service.sampleRate = 44100;
		// The tempo fields are private, so they are set by reflection. At 2x, 1 s of track
		// playback covers 2000 ms of the source, so repeat A is placed at 2000.
		ReflectionHelpers.setField(service, "tempoDenominator", 1);
		ReflectionHelpers.setField(service, "tempoNumerator", 2); // 2x
		assertTrue(binder.setRepeatA());
		assertEquals(2000, service.repeatAPos);
		assertFalse(binder.setRepeatB()); // B must come after A
		track.write(new byte[88200], 0, 88200);
		assertTrue(binder.setRepeatB());
		// A second write makes 2 s played, which is 4000 ms of the source at 2x.
		assertEquals(4000, service.repeatBPos);
		// clearRepeatB resets only B to -1 and leaves A where it was.
		binder.clearRepeatB();
		assertEquals(-1, service.repeatBPos);
		assertEquals(2000, service.repeatAPos);
		assertTrue(binder.toggleRepeat());
		// clearRepeat also resets A and turns looping off.
		binder.clearRepeat();
		assertEquals(-1, service.repeatAPos);
		assertFalse(service.repeatOn);
	}

	@Test
	public void vocalTuneModeIsSavedAndAppliedLive() throws Exception {
		// TUNE play mode is set directly on the field. The chosen mode is saved in preferences
		// under xtune.tune.mode.
		service.playMode = PlayMode.TUNE;
		binder.setVocalTuneMode(0); // voice off: the mono tone is all centre
		assertEquals(0, AppConfig.getPreferences(service).getInt("xtune.tune.mode", 4));
		binder.startEncode(src, temp, PLAY, 1, 1, 0, true);
		awaitPrepared();
		// A peak of 0 means no written sample carried any sound.
		assertEquals(0, peak());

		writes.clear();
		startPaused();
		awaitTrackPrimed(); // the pass has read the saved mode
		// In this mode the pass plays through a VocalRemove time scaler.
		assertTrue(service.timeScale instanceof VocalRemove);
		binder.setVocalTuneMode(4); // voice only, while the pass runs
		binder.startEncode(src, temp, PLAY, 1, 1, 0, true);
		awaitPrepared();
		// A peak above 10000 after switching to mode 4 during the pass shows the new mode takes
		// effect at once.
		assertTrue(peak() > 10000);
	}

	@Test
	public void incomingCallPausesPlaybackOnly() throws Exception {
		// Ringing while idle leaves the state at PREPARED, because there is nothing to pause.
		TelephonyManager tm = (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertEquals(PlayerState.PREPARED.ordinal(), binder.getState());
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		AudioTrack previous = newTrack();
		service.audioTrack = previous;
		synchronized (previous) { // the pass waits here
			binder.startEncode(src, temp, PLAY, 1, 1, 0, true);
			// The call starts ringing while the pass is blocked on the lock of the old track, so
			// the job that has just started is paused.
			shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		}
		assertEquals(PlayerState.PAUSE.ordinal(), binder.getState());
		// Stop ends the paused job, so the test leaves the service idle.
		binder.stopEncode(true);
		awaitPrepared();
	}

	@Test
	public void aDestroyedServiceNoLongerHearsCalls() throws Exception {
		// After onDestroy, a ringing call no longer changes the STARTED state, which shows the
		// call listener was removed.
		service.onDestroy();
		service.state = PlayerState.STARTED;
		shadowOf((TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertEquals(PlayerState.STARTED, service.state);
	}

	/**
	 * A 44100 Hz streaming track with an 88200-byte buffer. The tests use it as the previous track
	 * and hold its lock.
	 */
	private static AudioTrack newTrack() {
		return new AudioTrack(AudioManager.STREAM_MUSIC, 44100, 2, 2, 88200, AudioTrack.MODE_STREAM);
	}

	/**
	 * Plays at 1x and pauses before any sound is written: the pass first releases the previous
	 * track under its lock, which is held until the pause is in.
	 */
	private void startPaused() throws Exception {
		AudioTrack previous = newTrack();
		service.audioTrack = previous;
		synchronized (previous) {
			binder.startEncode(src, temp, PLAY, 1, 1, 0, true);
			binder.pause();
		}
	}

	/** Waits for the job to end, then runs what it posted to the main thread. */
	private void awaitPrepared() throws Exception {
		waitPrepared();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls the state every 20 ms for up to 30 s. Unlike awaitPrepared, it leaves main-thread
	 * tasks queued so a test can step through them.
	 */
	private void waitPrepared() throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (binder.getState() != PlayerState.PREPARED.ordinal()) {
			assertTrue("the job did not end", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Waits for the pass to write its track's first (silent) buffer. */
	private void awaitTrackPrimed() throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (writes.isEmpty()) {
			assertTrue("no track", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/**
	 * Filters every broadcast the application has sent so far by action and by TYPE extra. The
	 * default of -1 keeps out intents that lack the extra.
	 */
	private List<Intent> broadcasts(int type) {
		List<Intent> found = new ArrayList<Intent>();
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("EncodeService.ACTION".equals(i.getAction()) && i.getIntExtra("EncodeService.TYPE", -1) == type) {
				found.add(i);
			}
		}
		return found;
	}

	/**
	 * Reads little-endian 16-bit samples. The low byte is masked to unsigned and the high byte is
	 * shifted with its sign, so the bytes 0x00, 0x80 give -32768, whose absolute value is 32768. A
	 * trailing odd byte is ignored.
	 */
	private static int peak(byte[] pcm) {
		int max = 0;
		for (int i = 0; i + 1 < pcm.length; i += 2) {
			max = Math.max(max, Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8))));
		}
		return max;
	}

	private int peak() {
		int max = 0;
		synchronized (writes) {
			for (byte[] w : writes) {
				max = Math.max(max, peak(w));
			}
		}
		return max;
	}

	/** Samples written to the tracks that carry sound: the priming silence and end padding left out. */
	private int soundSamples() {
		int n = 0;
		synchronized (writes) {
			for (byte[] w : writes) {
				// A buffer is counted in full if any of its samples is not zero, and a silent
				// buffer is left out entirely. Dividing the length by 2 turns bytes into 16-bit
				// samples.
				n += peak(w) > 0 ? w.length / 2 : 0;
			}
		}
		return n;
	}

	/**
	 * Returns the byte length of the first buffer that holds any sound, or 0 if there is none.
	 */
	private int firstSoundWrite() {
		synchronized (writes) {
			for (byte[] w : writes) {
				if (peak(w) > 0) {
					return w.length;
				}
			}
		}
		return 0;
	}

	private static int wavSamples(File wav) {
		// Counts samples after a 44-byte header at 2 bytes each. For example, 88244 bytes give
		// 44100 samples.
		return (int) ((wav.length() - 44) / 2);
	}

	/**
	 * Decodes the MP3 into a WAV in the temp directory with the native decoder, then counts that
	 * WAV's samples. onFinish asserts a result code of 0.
	 */
	private int decodedSamples(File mp3) {
		File wav = new File(AppConfig.tempDir, mp3.getName() + ".wav");
		new NativeMP3Decoder().decode(mp3, wav, new MP3DecodeListener() {
			public void onProgress(int nowSec, int totalSec) {
			}

			public void onFinish(int resultCode) {
				assertEquals(0, resultCode);
			}
		});
		return wavSamples(wav);
	}

	/**
	 * The reference length is the source tone decoded the same way, so both sides of each
	 * comparison go through the same decoder.
	 */
	private int inputSamples() {
		return decodedSamples(new File(src));
	}
}
