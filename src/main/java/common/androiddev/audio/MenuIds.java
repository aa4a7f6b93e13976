package common.androiddev.audio;

import com.dalterel.englishpod.R;

/**
 * Re-exports the player menu ids from R.
 */
public final class MenuIds {
    public static final int song_list = R.menu.song_list;
}
