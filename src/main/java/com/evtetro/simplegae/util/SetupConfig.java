package com.evtetro.simplegae.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

/**
 * A utility class used to wrap runtime configurations.
 * 
 */

public final class SetupConfig {
	/**
	 * A public flag used to control whether or not the server switch is
	 * enabled.
	 */
	public static boolean forceDebug = false;

	/**
	 * A public string used to store the base server url whenever the server 
	 * switch is enabled.
	 */
	public static String serverUrl = null;

	/**
	 * A helper method used to return the shared preference instance used by the
	 * {@link SetupConfig} helper class.
	 * 
	 * @param context
	 *            the context to use for the operation
	 * @return the shared preference instance to be returned
	 */
	public static SharedPreferences getPreferences(Context context) {
		Debug.isDebuggerConnected();
		return context.getSharedPreferences(
				prefsName,
				android.content.Context.MODE_PRIVATE);
	}

	/**
	 * Evaluates to "GAE_SETUP_PREFS"; the "dev.id" key is stored here.
	 */
	private final static String prefsName = new StringBuilder(
			"GAE_SETUP".toUpperCase(Locale.ENGLISH)).append("_PREFS")
			.toString();

	/**
	 * A helper method used to construct a server URL reference.<br />
	 * 
	 * @param context
	 *            the context to use to read the app name, from {@link PackageManager}
	 * @param path
	 *            the path to store in the output value
	 * @return a url for the specified context and parameters
	 */
	public static String buildUrl(Context context, String path) {
		StringBuilder sb = new StringBuilder();
		// An attached debugger or forceDebug switches to the local or overridden server instead of
		// the deployed app.
		if (Debug.isDebuggerConnected() || forceDebug) {
			/**
			 * Construct a server URL
			 */
			if (serverUrl == null) {
				// Used when debugging without a serverUrl override.
				sb.append("http://192.168.2.15:8888");
				Log.d("Setup", "DEBUG:" + sb.toString());
			} else {
				sb.append(serverUrl);
				Log.d("Setup", "DEBUG:" + sb.toString());
			}
		} else {
			String appName = readAppName(context);
			sb.append("https://").append(appName).append(".appspot.com");
		}
		// path is appended as given, so it should start with "/".
		return sb.append(path).toString();
	}

	/**
	 * Helper method used to rewrite paths so that they use the currently configured server URL.
	 * 
	 * @param unversionedUrl the url to rewrite
	 * @return the resolved, rewritten url
	 * @throws MalformedURLException if the parse operation fails
	 */
	public static String rewriteUrl(String unversionedUrl)
			throws MalformedURLException {
		// Keeps only the path; the query string and fragment are dropped, and a null serverUrl
		// yields a "null" prefix.
		URL url = new URL(unversionedUrl);
		return serverUrl + url.getPath();
	}

	/**
	 * Used to return whether or not the Debugger is connected.<br />
	 * 
	 * @return true if a debugger is connected
	 */
	public final static boolean isDebuggerConnected() {
		return Debug.isDebuggerConnected();
	}

	private static String cachedAppName = null;

	/**
	 * Reads GAPP_NAME from the manifest meta-data; a missing package or key leaves the cache null,
	 * so the lookup is retried on every call.
	 */
	private static String readAppName(Context context) {
		/**
		 * Load the app name from the manifest meta-data
		 */
		if (cachedAppName == null) {
			ApplicationInfo appInfo = null;
			try {
				appInfo = context.getPackageManager().getApplicationInfo(
						context.getPackageName(),
						PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
			}
			if (appInfo != null && appInfo.metaData != null) {
				cachedAppName = appInfo.metaData.getString("GAPP_NAME");
			}
		}
		return cachedAppName;
	}

}
