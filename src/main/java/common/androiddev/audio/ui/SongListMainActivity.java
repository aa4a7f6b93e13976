/*
 * Hosts the song list under a SimpleActionBarActivity and starts playback when onPathReady
 * delivers a file path. The title comes from the album extra, or from the artist extra when no
 * album is given. The remaining overrides configure the base class: song-list layout and menu, up
 * navigation on, refresh and search off, and build code and revision from AppConfig. Menu
 * selections are passed on to the fragment with id song_list_fragment.
 */
package common.androiddev.audio.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import common.androiddev.audio.LayoutIds;
import common.androiddev.audio.MenuIds;
import common.androiddev.audio.ViewIds;
import common.androiddev.audio.a.AppConfig;
import common.androiddev.compat.actionbar.SimpleActionBarActivity;

import java.io.File;

public class SongListMainActivity extends SimpleActionBarActivity implements
        PathListener {

    private Context activity;

    @Override
    public final void onPathReady(String path) {
        // The media controller fragment must be in this layout. The file is set before play(true)
        // so playback uses the new path.
        MediaControllerFragment mediaControllerFragment = (MediaControllerFragment) getSupportFragmentManager()
                .findFragmentById(ViewIds.media_controller_fragment);
        mediaControllerFragment.controller.setFile(new File(path));
        mediaControllerFragment.controller.play(true);
    }

    @Override
    protected final boolean createOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(MenuIds.song_list, menu);
        return true;
    }

    @Override
    protected final boolean isHomeScreen() {
        return false;
    }

    @Override
    protected final boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected final int getLayoutId() {
        return LayoutIds.activity_song_list;
    }

    @Override
    protected final int getActionBarViewId() {
        return ViewIds.action_bar;
    }

    @Override
    protected final int getTitleViewId() {
        return ViewIds.action_bar_title;
    }

    @Override
    protected final int getVersionCode() {
        return AppConfig.getBuildCode();
    }

    @Override
    protected final String getBuildHash() {
        return AppConfig.getRevision();
    }

    @Override
    protected final boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected final boolean isSearchEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        String title = getIntent().getStringExtra("songlistactivity.ext.album");
        // If neither extra is present, the title is left as the base class set it.
        if (title != null)
            super.setTitle(title);
        else {
            title = getIntent().getStringExtra("songlistactivity.ext.artist");
            if (title != null)
                super.setTitle(title);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home go to super, and home finishes the activity first. Other keys return false
        // without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            finish();
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The layout must contain this fragment; its answer is returned as this activity's answer
        // for every menu item.
        Fragment frag = fragmentManager.findFragmentById(ViewIds.song_list_fragment);
        return frag.onOptionsItemSelected(item);
    }

}
