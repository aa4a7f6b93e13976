package common.androiddev.audio.service;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The host's audio track as a device has it: flush() while playing leaves the written data and the
 * playback head alone (Robolectric's own track resets the head, so the end-of-track wait never ends).
 */
@Implements(AudioTrack.class)
public class PlayingAudioTrack extends ShadowAudioTrack {

	@Implementation
	@Override
	protected void flush() {
	}
}
