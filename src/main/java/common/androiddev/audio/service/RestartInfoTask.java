/*
 * Replays a track for repeat mode by calling the playing listener's onGetInfo again with the
 * header values saved at first play. That call rebuilds the time scaler and the track and starts
 * scaling anew.
 */
package common.androiddev.audio.service;

final class RestartInfoTask implements Runnable {
   private final int bitrate;
   private final int layer;
   final PlaybackListener parent;
   private final int sampleRate;
   private final int version;

   RestartInfoTask(PlaybackListener parent, int version, int layer, int bitrate, int sampleRate) {
      this.parent = parent;
      this.version = version;
      this.layer = layer;
      this.bitrate = bitrate;
      this.sampleRate = sampleRate;
   }

   @Override
   public final void run() {
      this.parent.parent.onGetInfo(this.version, this.layer, this.bitrate, this.sampleRate);
   }
}
