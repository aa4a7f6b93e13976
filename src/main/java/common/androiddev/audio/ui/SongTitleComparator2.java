package common.androiddev.audio.ui;

import java.util.Comparator;
import java.util.Map;

/**
 * Sorts song maps by their "SONG_TITLE" value.
 */
final class SongTitleComparator2
implements Comparator {
    final AudioListActivity activity;

    SongTitleComparator2(AudioListActivity audioListActivity) {
        this.activity = audioListActivity;
    }

    // Keeps the "Play All" entry ahead of every song title.
    @Override
    public final int compare(Object first, Object second) {
        Map firstMap = (Map)first;
        Map secondMap = (Map)second;
        String string2 = (String)firstMap.get("SONG_TITLE");
        String string3 = (String)secondMap.get("SONG_TITLE");
        String s1 = "Play All";
        // A null title in the first map throws; a null second title is only reached by compareTo,
        // which also throws.
        boolean bl = string2.equals(s1);
        // Two "Play All" entries compare as -1 in both directions, so that pair breaks the
        // comparator contract.
        int returnVal = !bl ? (s1.equals(string3) ? 1 : string2.compareTo(string3)) : -1;
        return returnVal;
    }
}
