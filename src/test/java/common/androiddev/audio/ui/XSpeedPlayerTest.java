/*
 * Drives the main tab screen's first page as a speed converter: pick an input file and an output
 * folder through FileDialog, choose a format and speed, encode, then relaunch to see the saved
 * choices. The helper choose acts as the user inside the chooser and returns its result to the
 * activity, so each use is a button click followed by choose. PlayerHost.start runs before each
 * test and PlayerHost.idle after each step. AppServer.waitFor polls for encoder output that
 * appears off the main thread.
 */
package common.androiddev.audio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalterel.englishpod.R;

import common.androiddev.audio.StringIds;
import common.androiddev.audio.TempoRatio;
import common.androiddev.audio.ViewIds;
import common.androiddev.filedialog.FileDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import stubs.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class XSpeedPlayerTest {

	/**
	 * Robolectric's external storage root; test audio is written under it so the chooser can
	 * browse to it.
	 */
	private File storage;

	@Before
	public void setUp() {
		PlayerHost.start();
		storage = Environment.getExternalStorageDirectory();
	}

	/**
	 * Builds the activity through create, start and resume, then calls PlayerHost.idle so the page
	 * is ready to click.
	 */
	private static MainTabActivity launch() {
		MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		PlayerHost.idle();
		return activity;
	}

	/** Opens the chooser the player asked for, taps the named entries, and hands its answer back. */
	private static void choose(MainTabActivity activity, int mode, String... taps) {
		// Takes the latest startActivityForResult call, so it fails if the preceding click started
		// no chooser or started one in another selection mode.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(FileDialog.class.getName(), request.intent.getComponent().getClassName());
		assertEquals(mode, request.intent.getIntExtra(FileDialog.SELECTION_MODE, -1));
		// The chooser is built from the exact intent the player sent, so its mode and start path
		// carry over.
		FileDialog dialog = Robolectric.buildActivity(FileDialog.class, request.intent).setup().get();
		ListView list = (ListView) dialog.findViewById(R.id.file_dialog_list);
		for (String name : taps) {
			// A null tap means pressing the select button for the folder now open, as folder mode
			// needs; it ends the taps.
			if (name == null) {
				dialog.findViewById(R.id.file_dialog_select).performClick();
				break;
			}
			ListAdapter adapter = list.getAdapter();
			int position = 0;
			// Linear search for the entry equal to the name; folders carry a trailing slash, as in
			// "Music/". A missing name runs past the end of the adapter and the test fails there.
			while (!adapter.getItem(position).equals(name)) {
				position++;
			}
			shadowOf(list).performItemClick(position);
		}
		// Tapping a file in file mode, or select in folder mode, must finish the chooser with
		// RESULT_OK. Its result intent is then delivered to the activity as a returning activity
		// result would be.
		assertTrue(dialog.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
		PlayerHost.idle();
	}

	@Test
	public void encodesTheChosenMp3IntoTheChosenFolderAndRemembersTheChoices() throws Exception {
		PlayerHost.mp3(new File(storage, "Music"), "talk.mp3", 120, "Talk", "Ann", "Talks");
		final File outDir = new File(storage, "out");
		outDir.mkdirs();
		MainTabActivity activity = launch();
		View root = MainTabActivityTest.page(activity, 0).getView();
		final Button encode = (Button) root.findViewById(ViewIds.encode_button);
		assertTrue(encode.isEnabled());

		root.findViewById(ViewIds.input_button).performClick();
		choose(activity, FileDialog.MODE_FILE, "Music/", "talk.mp3");
		assertEquals("talk.mp3", ((TextView) root.findViewById(ViewIds.file_name_text)).getText().toString());
		root.findViewById(ViewIds.output_button).performClick();
		// Enters "out/" and then presses select, so the chosen folder is out itself, not a child
		// of it.
		choose(activity, FileDialog.MODE_FOLDER, "out/", null);
		assertEquals(outDir.getAbsolutePath(), ((TextView) root.findViewById(ViewIds.output_dir_text)).getText().toString());
		root.findViewById(ViewIds.mp3_button).performClick();
		((SeekBar) root.findViewById(ViewIds.speed_seek_bar)).setProgress(8);
		// Progress 8 on the speed bar is shown as the S2 tempo ratio, which also gives the _s2
		// suffix in the output name.
		assertEquals(activity.getString(TempoRatio.S2.getNameId()), ((TextView) root.findViewById(ViewIds.speed_text)).getText().toString());

		encode.performClick();
		assertEquals(activity.getString(StringIds.stop_encode), encode.getText().toString());
		// The name is the input's base name plus "_xSpeed_" plus the tempo suffix, in the chosen
		// folder: talk.mp3 at S2 into out gives out/talk_xSpeed_s2.mp3.
		final File output = new File(outDir, "talk_xSpeed_s2.mp3");
		// The wait ends only when the file exists and the button reads start_encode again. A file
		// that is still being written, with the button still on stop, keeps the loop running.
		AppServer.waitFor(() -> output.isFile() && encode.getText().toString().equals(activity.getString(StringIds.start_encode)));
		assertTrue(output.length() > 0);

		// the next start opens with the same choices, and the chooser where the file was
		MainTabActivity again = launch();
		View root2 = MainTabActivityTest.page(again, 0).getView();
		assertEquals(outDir.getAbsolutePath(), ((TextView) root2.findViewById(ViewIds.output_dir_text)).getText().toString());
		assertTrue(root2.findViewById(ViewIds.mp3_button).isSelected());
		assertEquals(8, ((SeekBar) root2.findViewById(ViewIds.speed_seek_bar)).getProgress());
		root2.findViewById(ViewIds.input_button).performClick();
		// The chooser now opens in the folder of the last chosen input file rather than at the
		// storage root.
		assertEquals(new File(storage, "Music").getAbsolutePath(), shadowOf(again).getNextStartedActivityForResult()
				.intent.getStringExtra(FileDialog.START_PATH));
	}

	@Test
	public void eachOutputFormatShowsOnlyItsPanels() {
		MainTabActivity activity = launch();
		View root = MainTabActivityTest.page(activity, 0).getView();
		View quality = root.findViewById(ViewIds.quality_panel);
		View output = root.findViewById(ViewIds.output_panel);
		// The playback controller belongs to the media fragment, not to the converter page, so it
		// is looked up there.
		View controller = activity.mediaFragment.getView().findViewById(ViewIds.controller);

		root.findViewById(ViewIds.wav_button).performClick();
		assertTrue(root.findViewById(ViewIds.wav_button).isSelected());
		assertEquals(View.GONE, quality.getVisibility());
		assertEquals(View.VISIBLE, output.getVisibility());
		assertEquals(View.GONE, controller.getVisibility());

		root.findViewById(ViewIds.mp3_button).performClick();
		assertFalse(root.findViewById(ViewIds.wav_button).isSelected());
		assertEquals(View.VISIBLE, quality.getVisibility());
		assertEquals(View.VISIBLE, output.getVisibility());

		root.findViewById(ViewIds.play_button).performClick();
		assertTrue(root.findViewById(ViewIds.play_button).isSelected());
		assertEquals(View.GONE, quality.getVisibility());
		assertEquals(View.GONE, output.getVisibility());
		assertEquals(View.VISIBLE, controller.getVisibility());
		// Selecting play also persists the output type at once, without an encode or relaunch.
		assertEquals(2, common.androiddev.audio.a.AppConfig.getPreferences(activity).getInt("xspeedplayer.pref.outputtype", -1));
	}

	@Test
	public void opensOnTheMp3NamedInItsIntent() throws Exception {
		File talk = PlayerHost.mp3(new File(storage, "Music"), "talk.mp3", 10, "Talk", "Ann", "Talks");
		// An input path passed under this extra selects the file at launch without opening the
		// chooser.
		Intent intent = new Intent().putExtra("xspeedplayer.input.filename", talk.getAbsolutePath());
		MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
		View root = MainTabActivityTest.page(activity, 0).getView();
		assertEquals("talk.mp3", ((TextView) root.findViewById(ViewIds.file_name_text)).getText().toString());
	}

	@Test
	public void encodesAFileWhoseNameHasNoDot() throws Exception {
		PlayerHost.mp3(new File(storage, "Music"), "talk", 40, "Talk", "Ann", "Talks");
		MainTabActivity activity = launch();
		View root = MainTabActivityTest.page(activity, 0).getView();
		root.findViewById(ViewIds.input_button).performClick();
		choose(activity, FileDialog.MODE_FILE, "Music/", "talk");
		root.findViewById(ViewIds.encode_button).performClick();
		// No output folder was chosen, so the result lands in AppConfig.audioDir. With no dot, the
		// whole name "talk" is the base, and a fresh launch's settings give the s1 suffix and a
		// .wav file.
		final File output = new File(common.androiddev.audio.a.AppConfig.audioDir, "talk_xSpeed_s1.wav");
		AppServer.waitFor(() -> output.isFile());
	}
}
