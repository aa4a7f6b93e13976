/*
 * Reads the theme choice stored as a string under theme_list in the default shared preferences and
 * parses it to an int. When the key is absent, the static field's previous value, initially 0, is
 * returned.
 */
package com.dalterel.speedpod.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class ThemePreferences {

	private static int themeIndex = 0;

	public static int loadThemeIndex(Context context) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		if (settings.contains("theme_list")) {
			themeIndex = Integer.parseInt(settings.getString(
					"theme_list", "0"));
		}
		return themeIndex;

	}

}
