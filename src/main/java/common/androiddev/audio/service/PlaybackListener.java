/*
 * Feeds scaled PCM into the service's AudioTrack and decides what follows when a track ends.
 * onRead blocks while paused, then writes the bytes the scaler placed in the shared buffer;
 * onProgress and onRead report progress only while no one-shot start point is pending. onFinish
 * pads and drains the track and releases it. It then restarts for repeat, keeps the file for
 * later, advances through an m3u playlist, or ends playback. Every access goes through
 * parent.parent.service, whose state and audioTrack fields other threads can change at any time.
 */
package common.androiddev.audio.service;

import android.media.AudioTrack;

import common.androiddev.audio.timescale.TimeScaleListener;

import java.io.File;

final class PlaybackListener implements TimeScaleListener {
   private final int bufferSize;
   private final int bitrate;
   private final int durationSeconds;
   private final int tempoNumerator;
   private final File inputFile;
   private final int layer;
   final PlayInfoListener parent;
   private final byte[] audioBuffer;
   private final File outputFile;
   private final int sampleRate;
   private final int tempoDenominator;
   private final int[] totalBytesRead;
   private final int version;

   PlaybackListener(PlayInfoListener parent, int durationSeconds, File inputFile, int[] totalBytesRead, int bufferSize, File outputFile, int tempoDenominator, int tempoNumerator, byte[] audioBuffer, int version, int layer, int bitrate, int sampleRate) {
      this.parent = parent;
      this.durationSeconds = durationSeconds;
      this.inputFile = inputFile;
      this.totalBytesRead = totalBytesRead;
      this.bufferSize = bufferSize;
      this.outputFile = outputFile;
      this.tempoDenominator = tempoDenominator;
      this.tempoNumerator = tempoNumerator;
      this.audioBuffer = audioBuffer;
      this.version = version;
      this.layer = layer;
      this.bitrate = bitrate;
      this.sampleRate = sampleRate;
   }

   @Override
   public final void onFinish(int returnCode) {
      this.parent.parent.service.stopProgressUpdates();
      this.parent.parent.service.releaseTimeScale();
      // Drains only if the track is still playing and no stop arrived. The state and the track are
      // checked again inside the lock because another thread can stop or null them.
      if(this.parent.parent.service.audioTrack != null && this.parent.parent.service.state != PlayerState.STOPPED) {
         AudioTrack audioTrack = this.parent.parent.service.audioTrack;
         synchronized(audioTrack) {
            if(this.parent.parent.service.state != PlayerState.STOPPED && this.parent.parent.service.audioTrack != null && this.parent.parent.service.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
               // A final block shorter than the buffer is topped up with silence: with a
               // 176,400-byte buffer and a last write of 100,000 bytes, 76,400 zero bytes are
               // written.
               if(this.totalBytesRead[0] > 0 && this.totalBytesRead[0] < this.bufferSize) {
                  int paddingNeeded = this.bufferSize - this.totalBytesRead[0];
                  byte[] padding = new byte[paddingNeeded];
                  this.parent.parent.service.audioTrack.write(padding, 0, padding.length);
               }

               int waitAttempt = 0;

               int playbackHeadPos;
               int prevHeadPos;
               // wait until the playback head stops moving
               for(prevHeadPos = 0; waitAttempt < 1000; ++waitAttempt) {
                  if(this.parent.parent.service.audioTrack != null) {
                     this.parent.parent.service.audioTrack.flush();
                     if(this.parent.parent.service.state == PlayerState.STOPPED || this.parent.parent.service.audioTrack == null || this.parent.parent.service.audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                        break;
                     }

                     playbackHeadPos = this.parent.parent.service.audioTrack.getPlaybackHeadPosition();
                     if(prevHeadPos == playbackHeadPos && playbackHeadPos > 0) {
                        break;
                     }

                     try {
                        Thread.sleep(100L);
                     } catch (InterruptedException interruptedException) {
                     }
                  } else {
                     playbackHeadPos = prevHeadPos;
                  }
                  prevHeadPos = playbackHeadPos;
               }
            }

            // Only a track that is still playing is stopped and released here. Exceptions are
            // swallowed so the field is cleared even when flush, stop or release throw.
            if(this.parent.parent.service.state != PlayerState.STOPPED && this.parent.parent.service.audioTrack != null && this.parent.parent.service.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
               try {
                  this.parent.parent.service.audioTrack.flush();
                  this.parent.parent.service.audioTrack.stop();
               } catch (Exception exception) {
               }

               try {
                  this.parent.parent.service.audioTrack.release();
               } catch (Exception exception) {
               }

               this.parent.parent.service.audioTrack = null;
            }
         }
      }

      // With repeat on, the same file restarts on a new thread through RestartInfoTask using the
      // saved header values, so track setup does not run inside this callback.
      if(this.parent.parent.service.repeatOn && this.parent.parent.service.state != PlayerState.STOPPED) {
         (new Thread(new RestartInfoTask(this, this.version, this.layer, this.bitrate, this.sampleRate))).start();
      } else if(this.parent.parent.service.state == PlayerState.STOPPED || this.parent.parent.service.repeatAPos >= 0 || this.parent.parent.service.repeatBPos >= 0) {
         if(this.parent.parent.service.sourceFile.endsWith("m3u")) {
            EncodeService.playlistQueue.addFirst(this.inputFile.getAbsolutePath());
         }

         this.parent.parent.service.state = PlayerState.PREPARED;
         if(this.parent.parent.service.repeatAMillis < 0) {
            this.parent.parent.service.finishPlayback();
            this.parent.parent.service.notifyStateChanged();
         }
      } else if(this.parent.parent.service.sourceFile.endsWith("m3u")) {
         // Otherwise a playlist advances: the next queued path is decoded with the same output
         // file and tempo, and an empty queue ends playback the way a single file does.
         String currentPlaylistPath = (String)EncodeService.playlistQueue.poll();
         if(currentPlaylistPath != null) {
            this.parent.parent.service.decodeFile(new File(currentPlaylistPath), this.outputFile, this.tempoDenominator, this.tempoNumerator);
            return;
         }

         this.parent.parent.service.state = PlayerState.PREPARED;
         if(this.parent.parent.service.repeatAMillis < 0) {
            this.parent.parent.service.finishPlayback();
            this.parent.parent.service.notifyStateChanged();
            return;
         }
      } else {
         this.parent.parent.service.state = PlayerState.PREPARED;
         if(this.parent.parent.service.repeatAMillis < 0) {
            this.parent.parent.service.finishPlayback();
            this.parent.parent.service.notifyStateChanged();
            return;
         }
      }

   }

   @Override
   public final void onProgress(int position, int length) {
      // Progress is suppressed while repeatAMillis holds a one-shot start point.
      if(this.parent.parent.service.repeatAMillis < 0) {
         this.parent.parent.service.updatePlaybackProgress(position, length, this.durationSeconds, this.inputFile);
      }
   }

   @Override
   public final void onRead(int position, int length, int bytesRead) {
      // While paused, this polls once a second and pauses the track if it is still playing. The
      // loop exits as soon as the state changes to anything else.
      while(this.parent.parent.service.state == PlayerState.PAUSE && this.parent.parent.service.state != PlayerState.STOPPED) {
         if(this.parent.parent.service.audioTrack != null && this.parent.parent.service.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            this.parent.parent.service.audioTrack.pause();
         }

         try {
            Thread.sleep(1000L);
         } catch (InterruptedException interruptedException) {
         }
      }

      if(this.parent.parent.service.state != PlayerState.STOPPED) {
         // Read once: a stop on another thread may null the field meanwhile.
         AudioTrack track = this.parent.parent.service.audioTrack;
         if(track != null && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            synchronized(track) {
               int writeCount = 0;

               int writeSize;
               // Writes in chunks no larger than bufferSize. The do-while means a zero bytesRead
               // still makes one empty write and records 0.
               do {
                  writeSize = bytesRead - writeCount;
                  if(writeSize > this.bufferSize) {
                     writeSize = this.bufferSize;
                  }

                  track.write(this.audioBuffer, writeCount, writeSize);
                  writeCount += writeSize;
               } while(writeCount < bytesRead);

               // Records the size of this block for the padding step in onFinish.
               this.totalBytesRead[0] = writeCount;
            }
         }

         if(this.parent.parent.service.repeatAMillis < 0) {
            this.parent.parent.service.updatePlaybackProgress(position, length, this.durationSeconds, this.inputFile);
         }

      }
   }
}
