/*
 * Drives the playback bar of the now-playing screen against a real EncodeService bound through the
 * test host. setUp opens the screen on a silent MP3 of 4000 frames, about 104 s, through its file
 * extra, and keeps the service's interface and the screen's controller. Each test clicks the bar's
 * controls and then waits for the service's state, read as an ordinal, to follow. The tests cover
 * play, pause, repeat, seeking by dragging, stop, the speed and tune dialogs, and interrupting a
 * wait.
 */
package common.androiddev.audio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.RemoteException;
import android.view.View;
import android.widget.ListView;

import common.androiddev.audio.TempoRatio;
import common.androiddev.audio.a.AppConfig;
import common.androiddev.audio.service.IEncodeService;
import common.androiddev.audio.service.PlayerState;
import common.androiddev.audio.vocal.VocalMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import stubs.server.AppServer;

/** The playback bar inside the now-playing screen, as the playback notification opens it. */
@RunWith(RobolectricTestRunner.class)
public class ControllerTest {

	private IEncodeService service;
	private Controller controller;

	@Before
	public void setUp() throws Exception {
		// Registers the media store and the service before the file and screen exist, so the
		// screen's bindService finds the service.
		service = PlayerHost.start();
		File song = PlayerHost.mp3(new File(Environment.getExternalStorageDirectory(), "Music"), "long.mp3", 4000,
				"Long", "Ann", "Album");
		Intent intent = new Intent().putExtra("common.androiddev.audio.ui.PlayControlActivity.file", song.getAbsolutePath());
		PlayControlActivity activity = Robolectric.buildActivity(PlayControlActivity.class, intent).setup().get();
		// Runs what setup left queued on the main looper before the controller is read.
		PlayerHost.idle();
		controller = activity.controller;
	}

	/**
	 * Polls until the service reports the given state. The service gives its state as an int,
	 * which is compared with the enum's ordinal, and a RemoteException becomes a test failure.
	 */
	private void waitForState(final PlayerState state) throws InterruptedException {
		AppServer.waitFor(() -> {
			try {
				return service.getState() == state.ordinal();
			} catch (RemoteException e) {
				throw new AssertionError(e);
			}
		});
	}

	@Test
	public void playPauseRepeatSeekAndStopDriveTheServiceAndFollowItsBroadcasts() throws Exception {
		assertTrue(controller.playButton.isEnabled());
		controller.playButton.performClick();
		waitForState(PlayerState.STARTED);
		assertEquals(View.VISIBLE, controller.pauseButton.getVisibility());
		// With about 104 s of audio, both values are positive only once the bar knows the track's
		// length and has moved past the start.
		AppServer.waitFor(() -> controller.seekBar.getMax() > 0 && controller.seekBar.getProgress() > 0);

		controller.pauseButton.performClick();
		waitForState(PlayerState.PAUSE);
		assertEquals(View.VISIBLE, controller.playButton.getVisibility());
		controller.playButton.performClick();
		waitForState(PlayerState.STARTED);

		controller.repeatAButton.performClick();
		assertTrue(controller.repeatAButton.isSelected());
		controller.repeatToggleButton.performClick();
		assertTrue(controller.repeatToggleButton.isSelected());
		// A second click on the A mark clears it again.
		controller.repeatAButton.performClick();
		assertTrue(!controller.repeatAButton.isSelected());

		// drag the bar: playback stops while dragging and starts again where it is dropped
		controller.onStartTrackingTouch(controller.seekBar);
		// Lets the main looper handle the start of the drag before the bar is moved.
		PlayerHost.idle();
		controller.seekBar.setProgress(controller.seekBar.getMax() / 2);
		controller.onStopTrackingTouch(controller.seekBar);
		waitForState(PlayerState.STARTED);

		controller.stopButton.performClick();
		AppServer.waitFor(() -> controller.playButton.getVisibility() == View.VISIBLE);
		// Only STARTED is ruled out once the play button is back, since stop may leave the service
		// in more than one other state.
		assertTrue(service.getState() != PlayerState.STARTED.ordinal());
	}

	@Test
	public void theSpeedAndTuneDialogsOfferTheirChoices() throws Exception {
		controller.findViewById(common.androiddev.audio.ViewIds.outputButton).performClick();
		AlertDialog speeds = ShadowAlertDialog.getLatestAlertDialog();
		ListView items = speeds.getListView();
		assertEquals(TempoRatio.values().length, items.getAdapter().getCount());
		// Position 8 of the speed list is TempoRatio.S2. Clicking it sets the controller's speed
		// and stores 8 under the output speed preference.
		assertEquals(controller.getContext().getString(TempoRatio.S2.getNameId()), items.getAdapter().getItem(8).toString());
		items.performItemClick(items.getChildAt(8), 8, 8);
		assertEquals(TempoRatio.S2, controller.getOutputSpeed());
		assertEquals(8, AppConfig.getPreferences(controller.getContext()).getInt("xspeedplayer.pref.outputspeed", -1));

		controller.findViewById(common.androiddev.audio.ViewIds.tuneButton).performClick();
		AlertDialog modes = ShadowAlertDialog.getLatestAlertDialog();
		items = modes.getListView();
		assertEquals(VocalMode.values().length, items.getAdapter().getCount());
		items.performItemClick(items.getChildAt(1), 1, 1);
		// Runs the looper work of the choice before the stored mode, 1, is read.
		PlayerHost.idle();
		assertEquals(1, AppConfig.getPreferences(controller.getContext()).getInt("xtune.tune.mode", -1));
	}

	@Test
	public void anInterruptCancelsTheWaitForThePreparedState() throws Exception {
		controller.playButton.performClick();
		waitForState(PlayerState.STARTED);
		controller.pauseButton.performClick(); // stays paused: never prepared
		// The waiter runs on its own thread. Once the controller reports tracking, interrupting
		// the waiter must end the wait and clear tracking.
		Thread waiter = new Thread(new PrepareWaiter(controller, 1000));
		waiter.start();
		AppServer.waitFor(() -> controller.tracking);
		waiter.interrupt();
		// The join is bounded, so a waiter that kept running after the interrupt would still be
		// alive after 2 s and fail the check.
		waiter.join(2000);
		assertTrue(!waiter.isAlive() && !controller.tracking);
		controller.stopButton.performClick();
		waitForState(PlayerState.PREPARED); // the job has ended: nothing of it reaches the next test
	}
}
