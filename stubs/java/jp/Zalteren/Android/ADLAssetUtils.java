/*
 * Stand-in for the ZalteRen ad SDK's asset helper (jp.Zalteren.Android.ADLAssetUtils): asset URLs
 * are file:///android_asset/... and open from the app's assets.
 */
package jp.Zalteren.Android;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public final class ADLAssetUtils {
	private static final String PREFIX = "file:///android_asset/";

	public static boolean isAssetUrl(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public static InputStream inputStreamFromAssetUri(Context context, Uri uri) throws IOException {
		return context.getAssets().open(uri.toString().substring(PREFIX.length()));
	}
}
