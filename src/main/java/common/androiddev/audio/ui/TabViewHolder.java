/*
 * Holds one row's title and subtitle views for its SongListAdapter; the views are assigned after
 * construction.
 */
package common.androiddev.audio.ui;

import android.widget.TextView;

final class TabViewHolder
{
    TextView titleView;
    TextView subtitleView;
    final SongListAdapter owner;
    
    TabViewHolder(SongListAdapter adapter)
    {
        this.owner = adapter;
    }
}
