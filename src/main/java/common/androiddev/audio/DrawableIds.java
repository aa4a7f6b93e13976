/*
 * Gives the audio code fixed names for drawable resource ids, each holding the same int as its
 * R.drawable field.
 */
package common.androiddev.audio;

import com.dalterel.englishpod.R;

/**
 * Re-exports drawable ids from R for the audio engine and player.
 */
public final class DrawableIds {
    public static final int encode_notification_icon = R.drawable.encode_notification_icon;
    /**
     * default_art and defaultAlbumArt are two separate R fields, each naming its own drawable.
     */
    public static final int default_art = R.drawable.default_art;
    public static final int tabAlbum = R.drawable.tabAlbum;
    public static final int tabArtist = R.drawable.tabArtist;
    public static final int tabPlayer = R.drawable.tabPlayer;
    /**
     * The icons are numbered 1 to 5, like the workoutModeTitle and workoutModeLabel strings that
     * VocalMode pairs with its five modes, from OFF at index 0 to ONLY at index 4.
     */
    public static final int workoutModeIcon1 = R.drawable.workoutModeIcon1;
    public static final int workoutModeIcon2 = R.drawable.workoutModeIcon2;
    public static final int workoutModeIcon3 = R.drawable.workoutModeIcon3;
    public static final int workoutModeIcon4 = R.drawable.workoutModeIcon4;
    public static final int workoutModeIcon5 = R.drawable.workoutModeIcon5;
    public static final int defaultAlbumArt = R.drawable.defaultAlbumArt;
}
