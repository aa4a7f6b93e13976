/*
 * Gives the audio code fixed names for string resource ids, each holding the same int as its
 * R.string field, so a lookup through either gives the same text.
 */
package common.androiddev.audio;

import com.dalterel.englishpod.R;

/**
 * Re-exports string ids from R for the audio engine and player.
 */
public final class StringIds {
    /**
     * albumTab, artistTab, speedTab and tuneTab are separate string ids; the order of declaration
     * has no effect on any value.
     */
    public static final int albumTab = R.string.albumTab;
    public static final int artistTab = R.string.artistTab;
    public static final int speed1 = R.string.speed1;
    public static final int speed2 = R.string.speed2;
    public static final int speed3 = R.string.speed3;
    public static final int speed4 = R.string.speed4;
    /**
     * The same id is also exported below as encode_notification, so both names hold one value and
     * changing R.string.encoding changes both.
     */
    public static final int encoding = R.string.encoding;
    public static final int speed1p4 = R.string.speed1p4;
    public static final int speed1p3 = R.string.speed1p3;
    public static final int elapsedTime = R.string.elapsedTime;
    public static final int speed2p3 = R.string.speed2p3;
    public static final int speed1p2 = R.string.speed1p2;
    public static final int outputSpeed = R.string.outputSpeed;
    public static final int speedTab = R.string.speedTab;
    public static final int start_encode = R.string.start_encode;
    public static final int stop_encode = R.string.stop_encode;
    public static final int speed3p4 = R.string.speed3p4;
    public static final int tuneMode = R.string.tuneMode;
    public static final int tuneTab = R.string.tuneTab;
    public static final int speed3p2 = R.string.speed3p2;
    public static final int vocalTune = R.string.vocalTune;
    /**
     * VocalMode does not refer to the five descriptions or the note; it only uses the titles and
     * labels.
     */
    public static final int workoutModeDescription1 = R.string.workoutModeDescription1;
    public static final int workoutModeDescription2 = R.string.workoutModeDescription2;
    public static final int workoutModeDescription3 = R.string.workoutModeDescription3;
    public static final int workoutModeDescription4 = R.string.workoutModeDescription4;
    public static final int workoutModeDescription5 = R.string.workoutModeDescription5;
    /**
     * VocalMode pairs these by number with its modes: OFF at index 0 uses workoutModeTitle1 and
     * workoutModeLabel1, and ONLY at index 4 uses workoutModeTitle5 and workoutModeLabel5.
     */
    public static final int workoutModeLabel1 = R.string.workoutModeLabel1;
    public static final int workoutModeLabel2 = R.string.workoutModeLabel2;
    public static final int workoutModeLabel3 = R.string.workoutModeLabel3;
    public static final int workoutModeLabel4 = R.string.workoutModeLabel4;
    public static final int workoutModeLabel5 = R.string.workoutModeLabel5;
    public static final int workoutModeNote = R.string.workoutModeNote;
    /**
     * The titles follow the same 1-to-5 numbering as the labels above, so adding a mode takes a
     * new title and a new label.
     */
    public static final int workoutModeTitle1 = R.string.workoutModeTitle1;
    public static final int workoutModeTitle2 = R.string.workoutModeTitle2;
    public static final int workoutModeTitle3 = R.string.workoutModeTitle3;
    public static final int workoutModeTitle4 = R.string.workoutModeTitle4;
    public static final int workoutModeTitle5 = R.string.workoutModeTitle5;
    public static final int playing = R.string.playing;
    public static final int speed4p3 = R.string.speed4p3;
    // the encode notification's id: EncodeService posts it under encoding
    public static final int encode_notification = R.string.encoding;
}
