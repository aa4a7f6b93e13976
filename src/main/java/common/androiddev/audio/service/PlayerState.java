/*
 * Playback states that the service and its listeners set and compare.
 */
package common.androiddev.audio.service;

public enum PlayerState {
   INITIALIZED,
   PREPARED,
   STARTED,
   PAUSE,
   STOPPED
}
