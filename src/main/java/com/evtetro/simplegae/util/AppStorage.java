/*
 * Provides a private preferences file and lazily created directories on external storage. The
 * first call to getTmpDir or getProfileDir builds data/<package name> under the external storage
 * root with five subfolders. Static fields keep those paths for later calls.
 */
package com.evtetro.simplegae.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Debug;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Convenience routines called to ease secondary storage requirements.
 * 
 */
public final class AppStorage {
	public static int getBuildNumber() {
		return 10754;
	}

	public static String getBuildHash() {
		return "3ae63b0384737a254c277990b93cdae1e339e70b";
	}

	/**
	 * A non-null appDir is the only check ensureDirectories uses to decide that every path below
	 * has already been set.
	 */
	private static File appDir = null;
	private static File channelsDir = null;
	private static File tmpDir = null;
	private static File profileDir = null;
	private static File cacheDir = null;
	private static File exportDir = null;

	public static SharedPreferences getPreferences(Context context) {
		Debug.isDebuggerConnected();
		return context.getSharedPreferences(prefsName,
				android.content.Context.MODE_PRIVATE);
	}

	/**
	 * Each level is created only if missing, parent before child, because mkdir makes a single
	 * level: data must exist before data/<package>, and that before tmp or profile.
	 */
	private static void ensureDirectories(Context context) {
		if (appDir == null) {
			String pkgName = context.getPackageName();
			File rootDir = Environment.getExternalStorageDirectory();
			File dataDir = new File(rootDir, "data");
			if (!dataDir.exists()) {
				dataDir.mkdir();
			}
			appDir = new File(dataDir, pkgName);
			if (!appDir.exists()) {
				appDir.mkdir();
			}
			channelsDir = new File(appDir, "channels");
			if (!channelsDir.exists()) {
				channelsDir.mkdir();
			}
			tmpDir = new File(appDir, "tmp");
			if (!tmpDir.exists()) {
				tmpDir.mkdir();
			}
			profileDir = new File(appDir, "profile");
			if (!profileDir.exists()) {
				profileDir.mkdir();
			}
			cacheDir = new File(appDir, ".cache");
			if (!cacheDir.exists()) {
				cacheDir.mkdir();
			}
			exportDir = new File(appDir, "export");
			if (!exportDir.exists()) {
				exportDir.mkdir();
			}
		}
	}

	/**
	 * Evaluates to ".SPEEDPOD_PREFS"; the English locale keeps the uppercasing independent of the
	 * device's language.
	 */
	private final static String prefsName = new StringBuilder(
			".SpeedPod".toUpperCase(Locale.ENGLISH)).append("_PREFS")
			.toString();

	/**
	 * Triggers directory creation on first use, so it needs a valid context even when the paths
	 * are already cached.
	 */
	public static File getTmpDir(Context context) {
		ensureDirectories(context);
		return tmpDir;
	}

	public static File getProfileDir(Context context) {
		ensureDirectories(context);
		return profileDir;
	}
}
