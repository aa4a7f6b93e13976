/*
 * Holds app-wide settings: fixed build identifiers, the external storage folders created once when
 * the class loads, the private preferences file, and the play mode read from manifest metadata.
 * Nothing here needs an order of calls except that first use of the class triggers the folder
 * setup.
 */
package common.androiddev.audio.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Environment;

import common.androiddev.audio.PlayMode;

import java.io.File;
import java.util.Locale;

public final class AppConfig {

	public static int getBuildCode() {
		return 10754;
	}

	public static String getRevision() {
		return "3ae63b0384737a254c277990b93cdae1e339e70b";
	}

	/**
	 * The upper-cased "xTune" plus "_PREFS" gives the file name XTUNE_PREFS.
	 */
	private static final String prefsName = String.valueOf("xTune"
			.toUpperCase(Locale.ENGLISH)) + "_PREFS";
	public static File appDir = null;
	public static File audioDir = null;
	public static File tempDir = null;
	public static File cacheDir = null;

	static {
		// appDir is made first because audio, .tmp and .cache are its children, and each folder is
		// created only when it does not already exist.
		final File sdcard = Environment.getExternalStorageDirectory();
		appDir = new File(sdcard, "xSpeedPlayer");
		if (!appDir.exists())
			appDir.mkdir();
		audioDir = new File(appDir, "audio");
		if (!audioDir.exists())
			audioDir.mkdir();
		tempDir = new File(appDir, ".tmp");
		if (!tempDir.exists())
			tempDir.mkdir();
		cacheDir = new File(appDir, ".cache");
		if (!cacheDir.exists())
			cacheDir.mkdir();
	}

	public final static SharedPreferences getPreferences(final Context ctx) {
		Debug.isDebuggerConnected();
		return ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	/**
	 * Starts from SPEED and switches to TUNE only when the AUDIO_PLAY_MODE metadata string is
	 * exactly "Tune". A missing package, missing metadata or any other value keeps SPEED.
	 */
	public final static PlayMode getPlayMode(Context ctx) {
		PlayMode mode = PlayMode.SPEED;
		ApplicationInfo ai;
		try {
			ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
	                PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			ai = null;
		}
		if (ai != null && ai.metaData != null) {
	        String value = ai.metaData.getString("AUDIO_PLAY_MODE");
	        if (value != null && "Tune".equals(value)) {
	        	mode = PlayMode.TUNE;
	        }
	    }
		return mode;
	}
}
