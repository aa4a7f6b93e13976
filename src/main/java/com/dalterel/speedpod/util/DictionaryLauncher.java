/*
 * Looks up a word through any installed activity that accepts the colordict.intent.action.SEARCH
 * action, passing the query and display extras. If nothing resolves the intent, it shows a dialog
 * instead: the message comes from the caller's string resource id, OK goes to
 * DictionaryOkClickListener, and Cancel does nothing.
 */
package com.dalterel.speedpod.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.List;

public final class DictionaryLauncher
{
	public static void lookupWord(Context ctx, String word, int nodict_string_id)
	{
		Intent intent = new Intent("colordict.intent.action.SEARCH");
		intent.putExtra("EXTRA_QUERY", word);
		intent.putExtra("EXTRA_FULLSCREEN", false);
		intent.putExtra("EXTRA_HEIGHT", -1);
		intent.putExtra("EXTRA_GRAVITY", 80);
		intent.putExtra("EXTRA_MARGIN_LEFT", 100);

		if (canHandleIntent(ctx, intent))
		{
			ctx.startActivity(intent);
		}
		else
		{
			AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
			dialog.setTitle("Dictionary");
			dialog.setMessage(ctx.getResources().getString(nodict_string_id));
			dialog.setPositiveButton("OK", new DictionaryOkClickListener(ctx));
			dialog.setNegativeButton("Cancel", new NoOpClickListener());
			dialog.create().show();
		}
	}

	public static boolean canHandleIntent(Context ctx, Intent intent)
	{
		PackageManager mgr = ctx.getPackageManager();
        // Only activities that accept implicit intents are counted.
        List list = mgr.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // An empty result makes lookupWord show the dialog rather than call startActivity.
        return list.size() > 0;
	}
}
