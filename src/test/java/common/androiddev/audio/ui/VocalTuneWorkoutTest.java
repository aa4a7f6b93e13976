/*
 * Checks that, with the manifest metadata AUDIO_PLAY_MODE set to "Tune", the first page of the
 * main tab screen is a vocal tune workout. It also checks that a mode tile opens a dialog titled
 * with that mode and that confirming the dialog stores the mode in shared preferences. The test
 * launches the activity and clicks the third tile. It then reads the dialog's title and message
 * and removes the stored mode before pressing OK, so only the confirm path can put it back.
 */
package common.androiddev.audio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.DialogInterface;

import common.androiddev.audio.StringIds;
import common.androiddev.audio.ViewIds;
import common.androiddev.audio.a.AppConfig;
import common.androiddev.audio.ui.vocaltune.VocalTuneWorkout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class VocalTuneWorkoutTest {

	@Test
	public void aTileShowsItsModeAndOkSetsItInTheService() {
		PlayerHost.start();
		PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
		// The metadata must be changed before the activity is built, because the page placed at
		// position 0 depends on it. getInternalMutablePackageInfo gives the record the package
		// manager serves, so the edit is seen by the app.
		info.applicationInfo.metaData.putString("AUDIO_PLAY_MODE", "Tune");
		MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		PlayerHost.idle();
		VocalTuneWorkout workout = (VocalTuneWorkout) MainTabActivityTest.page(activity, 0);
		SharedPreferences prefs = AppConfig.getPreferences(activity);
		// This is read before any click, so output type 2 must be written during launch in this
		// mode.
		assertEquals(2, prefs.getInt("xspeedplayer.pref.outputtype", -1));

		workout.getView().findViewById(ViewIds.workoutMode3).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(StringIds.vocalTune) + " : " + activity.getString(StringIds.workoutModeTitle3),
				shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith(activity.getString(StringIds.workoutModeDescription3)));
		// The tile click alone already stored mode 2, so the key is removed next; without that,
		// the final check would pass even if OK did nothing.
		assertEquals(2, prefs.getInt("xtune.tune.mode", -1));

		prefs.edit().remove("xtune.tune.mode").commit();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work started by the OK button before the preference is read again.
		PlayerHost.idle();
		// the service keeps the mode it was given
		assertEquals(2, prefs.getInt("xtune.tune.mode", -1));
	}
}
