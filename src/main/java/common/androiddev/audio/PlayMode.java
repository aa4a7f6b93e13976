/*
 * Two playback modes; AppConfig picks TUNE from manifest metadata.
 */
package common.androiddev.audio;

public enum PlayMode {
    SPEED, TUNE;
}
