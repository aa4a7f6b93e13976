package com.dalterel.speedpod.ui.article;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the local video file named by the extra "com.dalterel.speedpod.video.path" (the URL-style
 * path that ChannelItemListAdapter.startPlayback passes), with the standard playback controls.
 */
public final class VideoPlayer extends Activity {

	VideoView videoView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		videoView = new VideoView(this);
		setContentView(videoView);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoPath(getIntent().getStringExtra("com.dalterel.speedpod.video.path"));
		videoView.requestFocus();
		videoView.start();
	}
}
