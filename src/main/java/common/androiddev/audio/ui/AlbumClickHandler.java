/*
 * Opens the song list screen for the album picked in the album list. The album title and art from
 * the selected map go along as extras. The screen is started from the fragment, so its result
 * comes back to that fragment.
 */
package common.androiddev.audio.ui;

import android.content.Intent;

import java.util.Map;

final class AlbumClickHandler implements AlbumSelectListener
{
    final AlbumListFragment fragment;
    
    AlbumClickHandler(AlbumListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onAlbumSelected(Map data)
    {
        data.get("SONG_DATA");
        String albumname = (String) data.get("ALBUM_TITLE");
        String image = (String) data.get("ALBUM_ART");
        Intent intent = new Intent();
        intent.putExtra("songlistactivity.ext.album", albumname);
        intent.putExtra("songlistactivity.ext.album.image", image);
        intent.setClass(fragment.context, SongListMainActivity.class);
        // The fragment's onActivityResult sees request code 100 for this launch.
        this.fragment.startActivityForResult(intent, 100);
    }
}
