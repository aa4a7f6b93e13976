/*
 * Binder that turns client calls into direct reads and writes of EncodeService fields and calls to
 * its methods, on whichever thread delivers the call. New work starts only from PREPARED or
 * STOPPED, and play resumes from PAUSE. Repeat points are stored on the service and also pushed to
 * the active TimeScale when one exists.
 */
package common.androiddev.audio.service;

import android.content.SharedPreferences;
import android.media.AudioTrack;

import common.androiddev.audio.NativeMP3Decoder;
import common.androiddev.audio.a.AppConfig;
import common.androiddev.audio.vocal.VocalMode;
import common.androiddev.audio.vocal.VocalRemove;

import java.io.File;

final class EncodeServiceBinder extends EncodeServiceStub {
	final EncodeService service;

	EncodeServiceBinder(final EncodeService service) {
		this.service = service;
	}

	@Override
	public final void bookmark() {
		service.getPositionMillis(false);
	}

	@Override
	public final void clearRepeat() {
		// Clears the flag and both position points; repeatAMillis and repeatBMillis keep their
		// values.
		service.repeatOn = false;
		service.repeatAPos = -1;
		service.repeatBPos = -1;
	}

	@Override
	public final void clearRepeatA() {
		service.repeatAPos = -1;
	}

	@Override
	public final void clearRepeatB() {
		service.repeatBPos = -1;
	}

	@Override
	public final String getNowFile() {
		// sourceFile takes priority, so playing an m3u reports the playlist path rather than the
		// current entry.
		String target = service.nowFile;
		if (service.sourceFile != null) {
			target = service.sourceFile;
		}
		return target;
	}

	@Override
	public final int getState() {
		// Returns the enum ordinal, so reordering PlayerState changes what clients receive.
		return service.state.ordinal();
	}

	@Override
	public final String[] isEncoding() {
		String[] playStatus = null;
		// Null unless both paths are set; otherwise source, output, and "true" or "false" for
		// paused.
		if (service.nowFile != null && service.outputPath != null) {
			playStatus = new String[3];
			playStatus[0] = service.nowFile;
			playStatus[1] = service.outputPath;
			playStatus[2] = String.valueOf(service.state == PlayerState.PAUSE);
		}
		return playStatus;
	}

	@Override
	public final void pause() {
		if (service.state == PlayerState.STARTED) service.state = PlayerState.PAUSE;
	}

	@Override
	public final void releaseService() {
		// Stops the service when it is idle, or when a running job's track has already stopped. A
		// running job whose track is playing or null keeps the service alive.
		if (service.state != PlayerState.STARTED
				&& service.state != PlayerState.PAUSE) {
			service.stopSelf();
		} else {
			if (service.audioTrack != null
					&& AudioTrack.PLAYSTATE_STOPPED == service.audioTrack
							.getPlayState()) {
				service.stopSelf();
			}
		}
	}

	@Override
	public final boolean setRepeatA() {
		boolean result = false;
		// Uses the floor position. A result of 0, such as nothing played yet, refuses A. Setting A
		// from the position also resets repeatAMillis to -1.
		int nowPos = service.getPositionMillis(false);
		if (nowPos != 0) {
			this.service.repeatAPos = nowPos;
			this.service.repeatAMillis = -1;
			if (this.service.timeScale != null) {
				this.service.timeScale.setRepeatA(service.repeatAPos, service.sampleRate);
			}
			result = true;
		}
		return result;
	}

	@Override
	public final boolean setRepeatAinSec(int time) {
		boolean result = false;
		// Seconds become milliseconds and are stored even with no scaler; the result is true only
		// when the value reaches one.
		service.repeatAMillis = (time * 1000);
		if (this.service.timeScale != null) {
			this.service.timeScale.setRepeatA(service.repeatAMillis, service.sampleRate);
			result = true;
		}
		return result;
	}

	@Override
	public final boolean setRepeatB() {
		boolean result = true;
		int nowPos = service.getPositionMillis(true);
		// B must be nonzero and later than A, and with A unset (-1) any nonzero position
		// qualifies. For example, A at 5000 with a ceil position of 4000 is refused.
		if (nowPos != 0 && service.repeatAPos < nowPos) {
			service.repeatBPos = nowPos;
			if (this.service.timeScale != null) {
				this.service.timeScale.setRepeatB(service.repeatBPos, service.sampleRate);
			}
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	@Override
	public final boolean setRepeatBinSec(int time) {
		boolean result = false;
		// Unlike setRepeatB, this makes no check against point A.
		service.repeatBMillis = (time * 1000);
		if (this.service.timeScale != null) {
			this.service.timeScale.setRepeatB(service.repeatBMillis, service.sampleRate);
			result = true;
		}
		return result;
	}

	@Override
	public final void setVocalTuneMode(int mode) {
		// The mode is saved under "xtune.tune.mode" first, so it is kept even when the active
		// scaler is not a VocalRemove.
		SharedPreferences prefs = AppConfig.getPreferences(service
				.getApplicationContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("xtune.tune.mode", mode);
		editor.commit();
		if (service.timeScale instanceof VocalRemove) {
			service.vocalMode = VocalMode.fromIndex(mode);
			VocalRemove vr = (VocalRemove) service.timeScale;
			vr.setVocalMode(service.vocalMode);
		}
	}

	@Override
	public final void startEncode(final String src, final String dst, final int format,
			final int tempoNumerator, final int tempoDenominator, final int quality,
			final boolean play) {
		// Format 2 plays or resumes, 3 reads the file info, and any other value decodes with
		// scaling. Note that tempoDenominator is passed before tempoNumerator.
		switch (format) {
		case 2:
			// A new play starts only from PREPARED or STOPPED, from PAUSE the existing track
			// resumes, and during STARTED the call is ignored.
			if (service.state == PlayerState.PREPARED
					|| service.state == PlayerState.STOPPED) {
				service.sourceFile = src;
				// Passing force as false lets startDecode treat an m3u source as a playlist.
				service.startDecode(new File(src), new File(dst), tempoDenominator, tempoNumerator,
						false);
			} else if (service.state == PlayerState.PAUSE) {
				service.state = PlayerState.STARTED;
				if (service.audioTrack != null) {
					service.audioTrack.play();
				}
			}
			break;
		case 3: {
			File srcFile = new File(src);
			File dstFile = new File(dst);
			NativeMP3Decoder decoder = new NativeMP3Decoder();
			// Reading the file info ignores the state and runs on its own thread, so it can
			// overlap a running job.
			new Thread(new DecodeInfoTask(service, decoder, srcFile, dstFile)).start();
			break;
		}
		default:
			// While a job is STARTED or PAUSE, the request is dropped without any notice.
			if (service.state == PlayerState.PREPARED
					|| service.state == PlayerState.STOPPED) {
				File srcFile = new File(src);
				File dstFile = new File(dst);
				NativeMP3Decoder decoder = new NativeMP3Decoder();
				// Set on the calling thread before the task starts, so a task that ends at once
				// does not find them unset.
				service.nowFile = src;
				service.outputPath = dst;
				service.state = PlayerState.STARTED;
				new Thread(new DecodeAndScaleTask(service, decoder, srcFile, dstFile,
						tempoDenominator, tempoNumerator, format, quality)).start();
			}
			break;
		}
	}

	@Override
	public final void stopEncode(final boolean notify) {
		service.stopDecode(notify);
	}

	@Override
	public final boolean toggleRepeat() {
		if (service.repeatOn) {
			service.repeatOn = false;
		} else {
			service.repeatOn = true;
		}
		return service.repeatOn;
	}

}
