/*
 * Ties one row's data map to a click and hands that same map to the adapter's childClickCallback.
 * The callback is read at click time, so it must be set before any click.
 */
package common.androiddev.audio.ui;

import android.view.View;

import java.util.HashMap;

final class DataClickListener implements View.OnClickListener 
{
    private final HashMap                 data;
    final SongListAdapter               owner;
    
    DataClickListener(SongListAdapter adapter, HashMap map)
    {
        this.owner = adapter;
        this.data = map;
    }

    @Override
    public final void onClick(View view)
    {
        this.owner.childClickCallback.onResult(data);
    }
    
}
