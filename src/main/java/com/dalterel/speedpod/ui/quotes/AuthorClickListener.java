/*
 * Handles a tap on a quote's menu button. When a nickname has been saved, it opens QuotesActivity
 * in talk mode for the quote's author. Otherwise it asks the user to set a nickname: OK opens the
 * account screen and Cancel shows a reminder toast.
 */
package com.dalterel.speedpod.ui.quotes;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.evtetro.shared.model.impl.ChannelItemQuoteBase;
import com.dalterel.speedpod.AppStrings;
import com.dalterel.speedpod.model.ChannelItem;

final class AuthorClickListener implements View.OnClickListener {
	private final String nick;
	private final ChannelItemQuoteBase quote;
	public final void onClick(View v) {
		//perform a null check, on savedNick. If it's not set, prompt to set it.
		if (nick != null) {
			// The author's nickname is used as the item guid and the app's package name as the
			// channel guid, so the talk view loads quotes keyed to that pair.
			ChannelItem ci = new ChannelItem();
			ci.setChannelGuid(adapter.context.getApplicationInfo().packageName);
			ci.setGuid(quote.getAuthorNickname());
			Intent intent = new Intent(adapter.context, QuotesActivity.class);
			intent.putExtra("com.dalterel.speedpod.ChannelItem", ci);
			intent.putExtra("quotes.type.talk", true);
			intent.putExtra("quotes.type.talk.nick", quote.getAuthorNickname());
			
			adapter.context.startActivity(intent);
		} else {
			//we need to prompt to set the nickname from here.
			AlertDialog dialog = new AlertDialog.Builder(adapter.context)
				.setMessage(AppStrings.setNicknamePrompt)
				.setPositiveButton("OK", new OpenAccountListener(this))
				.setNegativeButton("Cancel", new CancelClickListener(this))
				.create();
			dialog.show();
		}
	}
	AuthorClickListener (QuoteListAdapter adapter, String savedNick, ChannelItemQuoteBase quote) {
		this.adapter = adapter;
		nick = savedNick;
		this.quote = quote;
	}
	final QuoteListAdapter adapter;
}
