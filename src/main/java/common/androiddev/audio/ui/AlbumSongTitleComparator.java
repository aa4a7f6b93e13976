package common.androiddev.audio.ui;

import java.util.Comparator;
import java.util.Map;

/**
 * Sorts an album's song maps in AudioListActivity by their "SONG_TITLE" value.
 */
final class AlbumSongTitleComparator
implements Comparator {
    final AudioListActivity activity;

    AlbumSongTitleComparator(AudioListActivity audioListActivity) {
        this.activity = audioListActivity;
    }

    // Keeps the "Play All" entry ahead of every song title.
    @Override
    public final int compare(Object first, Object second) {
        String firstTitle = (String)((Map)first).get("SONG_TITLE");
        String secondTitle = (String)((Map)second).get("SONG_TITLE");
        String playAll = "Play All";
        // A null title in the first map throws; a null second title is only reached by compareTo,
        // which also throws.
        boolean firstIsPlayAll = firstTitle.equals(playAll);
        // Two "Play All" entries compare as -1 in both directions, so that pair breaks the
        // comparator contract.
        return !firstIsPlayAll ? (playAll.equals(secondTitle) ? 1 : firstTitle.compareTo(secondTitle)) : -1;
    }
}
