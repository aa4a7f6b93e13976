package com.dalterel.speedpod.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * OK button of the "no dictionary" dialog: opens the store page of the dictionary app whose search
 * intent DictionaryLauncher sends.
 */
final class DictionaryOkClickListener implements DialogInterface.OnClickListener
{
	private final Context context;

	DictionaryOkClickListener(Context ctx)
	{
		context = ctx;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		// As in MarketClickListener: without a store app the start throws, and a toast says so.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=com.socialnmobile.colordict"));
			context.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context, "No Market", Toast.LENGTH_SHORT).show();
		}
	}
}
