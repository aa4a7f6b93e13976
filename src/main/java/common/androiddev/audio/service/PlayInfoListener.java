/*
 * Sets up playback once an MP3 header is known. onGetInfo derives an estimated duration and an
 * AudioTrack buffer size, picks a time scaler or a vocal remover by play mode, replaces any
 * existing track, applies repeat points, and starts scaling with a PlaybackListener that feeds the
 * track. It writes many shared service fields, among them sampleRate, timeScale, audioTrack,
 * offsetMillis, repeatAMillis and state. RestartInfoTask calls onGetInfo again with the same
 * header values to replay a track.
 */
package common.androiddev.audio.service;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import common.androiddev.audio.MP3InfoListener;
import common.androiddev.audio.PlayMode;
import common.androiddev.audio.a.AppConfig;
import common.androiddev.audio.timescale.AudioTimeScale;
import common.androiddev.audio.vocal.VocalMode;
import common.androiddev.audio.vocal.VocalRemove;

import java.io.File;

final class PlayInfoListener implements MP3InfoListener {
   private final int tempoNumerator;
   private final File inputFile;
   final PlayDecodeTask parent;
   private final File outputFile;
   private final int tempoDenominator;

   PlayInfoListener(PlayDecodeTask parent, File inputFile, int tempoDenominator, int tempoNumerator, File outputFile) {
      this.parent = parent;
      this.inputFile = inputFile;
      this.tempoDenominator = tempoDenominator;
      this.tempoNumerator = tempoNumerator;
      this.outputFile = outputFile;
   }

   @Override
   public final void onGetInfo(int version, int layer, int bitrate, int sampleRate) {
      boolean doubleBuffer = true;
      this.parent.service.sampleRate = sampleRate;
      // Estimates seconds from file size and bitrate: a 1,048,708-byte file at bitrate 128 gives
      // (1,048,708 - 132) * 8 / 131,072 = 64.
      int duration = (int)(((float)this.inputFile.length() - 132.0F) * 8.0F / (float)(bitrate * 1024));
      this.parent.service.setEstimatedDuration(duration, this.parent.service.repeatAMillis);
      int bufferMultiplier;
      // The multiplier is ceil(tempoDenominator/tempoNumerator) when tempoDenominator exceeds
      // tempoNumerator, e.g. 5 and 2 give 3. A zero tempoNumerator is only reached here when
      // tempoDenominator is positive, so no integer division by zero occurs.
      if(this.tempoDenominator > this.tempoNumerator) {
         bufferMultiplier = (int)Math.ceil((double)this.tempoDenominator / (double)this.tempoNumerator);
      } else {
         bufferMultiplier = 1;
      }

      // 3x and 4x (denominator 1, numerator 3 or 4) are forced to a multiplier of 2.
      if(this.tempoDenominator == 1 && (this.tempoNumerator == 3 || this.tempoNumerator == 4)) {
         bufferMultiplier = 2;
      }

      // Double buffering is turned off when the running package name differs from the one checked
      // here, or when the source is an m3u playlist.
      if(!"common.androiddev.audio".equals(this.parent.service.getApplicationInfo().packageName) || this.parent.service.sourceFile.endsWith("m3u")) {
         doubleBuffer = false;
      }

      // Mono 16-bit PCM uses two bytes per sample, so 44,100 Hz with multiplier 1 and double
      // buffering gives 88,200 samples and 176,400 bytes.
      int bufferSamples = 1 * sampleRate * bufferMultiplier * (doubleBuffer?2:1);
      int bufferBytes = bufferSamples * 2;
      // This zero-filled array primes the track with silence. It is later handed to the scaler as
      // its work buffer, and PlaybackListener writes from it to the track.
      byte[] byteBuffer = new byte[bufferBytes];
      if(this.parent.service.playMode == PlayMode.SPEED) {
         this.parent.service.timeScale = new AudioTimeScale();
      } else {
         this.parent.service.timeScale = new VocalRemove();
         this.parent.service.getResources();
         // The stored vocal mode index defaults to 4; a negative value leaves both the service and
         // the remover untouched.
         int vocalPrefValue = AppConfig.getPreferences(this.parent.service).getInt("xtune.tune.mode", 4);
         if(vocalPrefValue >= 0) {
            this.parent.service.vocalMode = VocalMode.fromIndex(vocalPrefValue);
            ((VocalRemove)this.parent.service.timeScale).setVocalMode(VocalMode.fromIndex(vocalPrefValue));
         }
      }

      // Any previous track is torn down under its own lock before replacement. Errors of flush
      // and stop are swallowed so a half-stopped track does not abort setup; it is still released.
      if(this.parent.service.audioTrack != null) {
         synchronized(this.parent.service.audioTrack) {
            try {
               this.parent.service.audioTrack.flush();
               this.parent.service.audioTrack.stop();
            } catch (Throwable throwable) {
            } finally {
               this.parent.service.audioTrack.release();
               this.parent.service.audioTrack = null;
            }
         }
      }

      // No track can be built for a zero sample rate, so playback ends at once in the PREPARED
      // state.
      if(sampleRate == 0) {
         this.parent.service.state = PlayerState.PREPARED;
         this.parent.service.finishPlayback();
         this.parent.service.notifyStateChanged();
      } else {
         this.parent.service.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferBytes, AudioTrack.MODE_STREAM);
         this.parent.service.audioTrack.setPlaybackRate(sampleRate);
         this.parent.service.audioTrack.write(byteBuffer, 0, bufferBytes);
         this.parent.service.audioTrack.play();
         this.parent.service.audioTrack.flush();
         // A one-shot start point in repeatAMillis wins over repeatAPos and is reset to -1
         // afterwards, so a later restart through RestartInfoTask falls back to repeatAPos. A
         // repeatAPos of -1 means starting from 0.
         if(this.parent.service.repeatAMillis < 0) {
            this.parent.service.offsetMillis = this.parent.service.repeatAPos == -1?0:this.parent.service.repeatAPos;
            this.parent.service.timeScale.setRepeatA(this.parent.service.repeatAPos, sampleRate);
         } else {
            this.parent.service.offsetMillis = this.parent.service.repeatAMillis == -1?0:this.parent.service.repeatAMillis;
            this.parent.service.timeScale.setRepeatA(this.parent.service.repeatAMillis, sampleRate);
            this.parent.service.repeatAMillis = -1;
         }

         this.parent.service.timeScale.setRepeatB(this.parent.service.repeatBPos, sampleRate);
         // A one-element array lets PlaybackListener record the size of its last write, which its
         // onFinish uses for padding.
         int[] totalBytesRead = new int[]{0};
         this.parent.service.timeScale.scale(this.inputFile, this.outputFile, this.tempoDenominator, this.tempoNumerator, sampleRate, new PlaybackListener(this, duration, this.inputFile, totalBytesRead, bufferBytes, this.outputFile, this.tempoDenominator, this.tempoNumerator, byteBuffer, version, layer, bitrate, sampleRate), 2, 0, byteBuffer, bitrate);
      }
   }
}
