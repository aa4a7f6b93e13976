/*
 * Gives the audio code fixed names for layout resource ids, each holding the same int as its
 * R.layout field.
 */
package common.androiddev.audio;

import com.dalterel.englishpod.R;

/**
 * Re-exports layout ids from R for the audio engine and player.
 */
public final class LayoutIds {
    public static final int encode_notification = R.layout.encode_notification;
    public static final int item_view = R.layout.item_view;
    public static final int activity_play_control = R.layout.activity_play_control;
    public static final int activity_song_list = R.layout.activity_song_list;
    public static final int album_row = R.layout.album_row;
    public static final int fragment_song_list = R.layout.fragment_song_list;
    public static final int item_song = R.layout.item_song;
    /**
     * listFragment is also exported by common.androiddev.compat.Layouts, and both read
     * R.layout.listFragment, so they hold the same value.
     */
    public static final int listFragment = R.layout.listFragment;
    public static final int listItem = R.layout.listItem;
    public static final int mainTab = R.layout.mainTab;
    public static final int song_row = R.layout.song_row;
    public static final int vocalTuneWorkout = R.layout.vocalTuneWorkout;
    public static final int xspeed_player = R.layout.xspeed_player;
    public static final int albumGroup = R.layout.albumGroup;
    /**
     * This controller is a layout id, while ViewIds.controller is a view id with the same name;
     * the two are different constants and are not interchangeable.
     */
    public static final int controller = R.layout.controller;
    /**
     * mediaController is a layout; the view that holds it may be ViewIds.mediaControllerContainer,
     * but that is not tied to it here.
     */
    public static final int mediaController = R.layout.mediaController;
    public static final int songChild = R.layout.songChild;
    public static final int songListChild = R.layout.songListChild;
}
