/*
 * Lazily builds the app's directory tree on external storage: data/<package name>/ holding
 * channels, tmp, profile, .cache and export. Each channel gets a folder named by its encoded
 * title, holding .resources, .images, .audio and .video. ensureDirs fills the static File fields
 * on first use, and every public directory getter calls it first. getChannelDir depends on that
 * order because it reads channelsDir without calling ensureDirs itself. The fields are shared
 * without locking.
 */
package com.dalterel.speedpod.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Debug;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

public final class StorageDirs {

	/**
	 * Evaluates to ".SPEEDPOD_PREFS"; uppercasing in Locale.ENGLISH gives the same name whatever
	 * the device locale.
	 */
	private static final String prefsName = ".SpeedPod".toUpperCase(Locale.ENGLISH) + "_PREFS";

	private static File rootDir = null;
	private static File channelsDir = null;
	private static File tmpDir = null;
	private static File profileDir = null;
	private static File cacheDir = null;
	private static File exportDir = null;
	
	
	public static int getVersion() {
		return 10754;
	}
	
	public static String getBuildHash() {
		return "3ae63b0384737a254c277990b93cdae1e339e70b";
	}

	public static SharedPreferences getPreferences(Context context) {
		Debug.isDebuggerConnected();
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}
	
	public static File getResourcesDir(Context ctx, String channelTitle) {
		ensureDirs(ctx);
		
		File dir = new File(getChannelDir(channelTitle), ".resources");
		
		if (!dir.exists())
			dir.mkdir();
		
		return dir;
	}

	public static File getImagesDir(Context ctx, String channelTitle) {
		ensureDirs(ctx);
		
		File dir = new File(getChannelDir(channelTitle), ".images");
		
		if (!dir.exists())
			dir.mkdir();
		
		return dir;
	}

	public static File getAudioDir(Context ctx, String channelTitle) {
		ensureDirs(ctx);
		
		File dir = new File(getChannelDir(channelTitle), ".audio");
		
		if (!dir.exists())
			dir.mkdir();
		
		return dir;
	}
	
	public static File getVideoDir(Context ctx, String channelTitle) {
		ensureDirs(ctx);
		
		File dir = new File(getChannelDir(channelTitle), ".video");
		
		if (!dir.exists())
			dir.mkdir();
		
		return dir;
	}

	private static File getChannelDir(String channelTitle) {
		// Folders use the title's Base64 cut to 250 characters with '/' removed, so any title maps
		// to one folder level; titles whose encodings share the first 250 characters share a
		// folder.
		String channelFileTitle = FileUtils.encodeFileName(channelTitle, 250);
		File dir = new File(channelsDir, channelFileTitle);
		
		if (!dir.exists())
			dir.mkdir();
		
		return dir;
	}
	
	public static File getTmpDir(Context ctx) {
		ensureDirs(ctx);
		return tmpDir;
	}
	
	public static File getExportDir(Context ctx) {
		ensureDirs(ctx);
		return exportDir;
	}

	private static void ensureDirs(Context ctx) {
		// Only the first call computes and creates these paths; later calls reuse the cached
		// fields without checking the directories again.
		if (rootDir == null) {
			File newRootDir = new File(Environment.getExternalStorageDirectory(), "data");
			if (!newRootDir.exists())
				newRootDir.mkdir();
			rootDir = new File(newRootDir, ctx.getPackageName());
			
			if (!rootDir.exists()) 
				rootDir.mkdir();

			channelsDir = new File(rootDir, "channels");
			
			if (!channelsDir.exists())
				channelsDir.mkdir();

			tmpDir = new File(rootDir, "tmp");
			
			if (!tmpDir.exists())
				tmpDir.mkdir();

			profileDir = new File(rootDir, "profile");
			
			if (!profileDir.exists())
				profileDir.mkdir();
			
			cacheDir = new File(rootDir, ".cache");
			
			if (!cacheDir.exists())
				cacheDir.mkdir();
			
			exportDir = new File(rootDir, "export");
			
			if (!exportDir.exists())
				exportDir.mkdir();
		}
	}
}
