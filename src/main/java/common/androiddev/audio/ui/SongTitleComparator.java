/*
 * Orders song Maps by SONG_TITLE with case-sensitive String.compareTo. A title equal to Play All
 * always sorts first; for example, Beta, Play All, Alpha become Play All, Alpha, Beta.
 */
package common.androiddev.audio.ui;

import java.util.Comparator;
import java.util.Map;

final class SongTitleComparator
  implements Comparator
{
  final SongListFragment fragment;

  SongTitleComparator(SongListFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final int compare(Object first, Object second)
  {
    String firstTitle = (String)((Map)first).get("SONG_TITLE");
    String secondTitle = (String)((Map)second).get("SONG_TITLE");
    // The Play All check runs before the plain comparison, so that entry never sorts among the
    // other titles.
    if (firstTitle.equals("Play All"))
      return -1;
    if (secondTitle.equals("Play All"))
      return 1;
    return firstTitle.compareTo(secondTitle);
  }
}
