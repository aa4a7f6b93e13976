/*
 * Gives the audio code fixed names for view ids, each holding the same int as its R.id field, so
 * findViewById with either finds the same view.
 */
package common.androiddev.audio;

import com.dalterel.englishpod.R;

/**
 * Re-exports view ids from R for the audio engine and player.
 */
public final class ViewIds {
    /**
     * actionBar and action_bar are two separate R fields, and so are their look-alikes further
     * down (albumArt and album_art, playButton and play_button, outputButton and output_button,
     * songTitle and song_title, songArtist and song_artist). Each names its own id, so one cannot
     * stand in for the other.
     */
    public static final int actionBar = R.id.actionBar;
    public static final int action_bar = R.id.action_bar;
    public static final int action_bar_title = R.id.action_bar_title;
    public static final int itemPicture = R.id.itemPicture;
    public static final int albumArt = R.id.albumArt;
    public static final int albumArtist = R.id.albumArtist;
    public static final int albumTitle = R.id.albumTitle;
    public static final int album_art = R.id.album_art;
    public static final int itemLabel = R.id.itemLabel;
    public static final int notificationStatus = R.id.notificationStatus;
    public static final int back_button = R.id.back_button;
    public static final int bookmarkButton = R.id.bookmarkButton;
    public static final int content = R.id.content;
    /**
     * This is a view id; LayoutIds.controller is a layout id with the same name and a different
     * constant.
     */
    public static final int controller = R.id.controller;
    public static final int duration = R.id.duration;
    public static final int encode_button = R.id.encode_button;
    public static final int file_name_text = R.id.file_name_text;
    public static final int input_button = R.id.input_button;
    public static final int notificationTitle = R.id.notificationTitle;
    /**
     * Holds R.id.list, the same value as common.androiddev.compat.Ids.list.
     */
    public static final int list = R.id.list;
    public static final int mediaControllerContainer = R.id.mediaControllerContainer;
    public static final int media_controller_fragment = R.id.media_controller_fragment;
    public static final int menu_sort_off = R.id.menu_sort_off;
    public static final int menu_sort_on = R.id.menu_sort_on;
    public static final int mp3_button = R.id.mp3_button;
    public static final int outputButton = R.id.outputButton;
    public static final int output_button = R.id.output_button;
    public static final int output_dir_text = R.id.output_dir_text;
    public static final int output_panel = R.id.output_panel;
    public static final int pager = R.id.pager;
    public static final int pauseButton = R.id.pauseButton;
    public static final int playButton = R.id.playButton;
    public static final int play_button = R.id.play_button;
    public static final int playing_icon = R.id.playing_icon;
    public static final int quality_panel = R.id.quality_panel;
    public static final int quality_seek_bar = R.id.quality_seek_bar;
    public static final int repeatAButton = R.id.repeatAButton;
    public static final int repeatBButton = R.id.repeatBButton;
    public static final int repeatToggleButton = R.id.repeatToggleButton;
    /**
     * seekBar is separate from speed_seek_bar and quality_seek_bar, which each have their own id.
     */
    public static final int seekBar = R.id.seekBar;
    public static final int songArtist = R.id.songArtist;
    public static final int songDuration = R.id.songDuration;
    public static final int songTitle = R.id.songTitle;
    public static final int song_art = R.id.song_art;
    public static final int song_artist = R.id.song_artist;
    public static final int song_list = R.id.song_list;
    public static final int song_list_fragment = R.id.song_list_fragment;
    public static final int song_title = R.id.song_title;
    public static final int speed_label = R.id.speed_label;
    public static final int speed_panel = R.id.speed_panel;
    public static final int speed_seek_bar = R.id.speed_seek_bar;
    public static final int speed_text = R.id.speed_text;
    public static final int stopButton = R.id.stopButton;
    public static final int subtitle = R.id.subtitle;
    public static final int title = R.id.title;
    public static final int tuneButton = R.id.tuneButton;
    public static final int notificationProgress = R.id.notificationProgress;
    public static final int wav_button = R.id.wav_button;
    /**
     * The five workoutMode views are numbered 1 to 5 like the workout title and label strings.
     */
    public static final int workoutMode1 = R.id.workoutMode1;
    public static final int workoutMode2 = R.id.workoutMode2;
    public static final int workoutMode3 = R.id.workoutMode3;
    public static final int workoutMode4 = R.id.workoutMode4;
    public static final int workoutMode5 = R.id.workoutMode5;
    /**
     * Unlike workoutMode1 to workoutMode5, these three ids are not numbered.
     */
    public static final int workoutModeIcon = R.id.workoutModeIcon;
    public static final int workoutModeLabel = R.id.workoutModeLabel;
    public static final int workoutModeTitle = R.id.workoutModeTitle;
    // MainTabActivity's menu is the podcast main screen's (LayoutRes.speed_pod): its items
    public static final int menuSettings = R.id.menu_settings;
    /**
     * Unlike the constants above, these are renamed from R's snake_case: menuHelp holds
     * R.id.menu_help, and the same goes for about, twitter and update, so a search for the R name
     * will not find the Java name.
     */
    public static final int menuHelp = R.id.menu_help;
    public static final int menuAbout = R.id.menu_about;
    public static final int menuTwitter = R.id.menu_twitter;
    public static final int menuUpdate = R.id.menu_update;
}
