/*
 * Dialog button listener that opens an app store details page through an ACTION_VIEW intent with a
 * market: URI.
 */
package com.dalterel.speedpod.ui.article;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

final class MarketClickListener implements DialogInterface.OnClickListener {
	final ArticleView articleView;
	/**
	 * Any failure to start the activity, such as no app handling the market: scheme, is caught and
	 * shown as a short toast.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=common.androiddev.audio"));
			articleView.context.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(articleView.context, "No Market", Toast.LENGTH_SHORT).show();
		}
	}
	MarketClickListener(ArticleView articleView) {
		this.articleView = articleView;
	}
}
