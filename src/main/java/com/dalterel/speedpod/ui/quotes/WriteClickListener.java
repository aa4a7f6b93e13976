/*
 * Posts the text in the write panel as a new quote for the current channel item, using a Create
 * ChannelItemQuoteTask whose result goes to WriteCallback. The item and the talk flag are read
 * from the host activity's current intent at click time.
 */
package com.dalterel.speedpod.ui.quotes;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.Toast;

import com.evtetro.shared.model.impl.ChannelItemQuoteBase;
import com.evtetro.simplegae.model.action.ActionType;
import com.evtetro.simplegae.model.action.visibility.Visibility;
import com.dalterel.speedpod.IdResources;
import com.dalterel.speedpod.sync.ChannelItemQuoteTask;
import com.dalterel.speedpod.model.ChannelItem;

import java.util.Locale;

final class WriteClickListener implements View.OnClickListener {
	final QuoteWriteFragment fragment;
	public final void onClick(View v) {
		boolean talkMode = false;
		
		// Progress is shown and the button hidden once a post is sent; WriteCallback puts them back.
		ChannelItemQuoteBase quote;
		
		//we'll need to getIntent to know what channelItem it is.
		Intent intent = fragment.activity.getIntent();
		// Read again on each click; without the extra, the item from an earlier click is kept.
		Parcelable ci = intent.getParcelableExtra("com.dalterel.speedpod.ChannelItem");
		if (ci != null)
			fragment.channelItem = (ChannelItem)ci;
		
		// The trimmed length must be from 1 to QUOTE_MAX_LENGTH; otherwise the click does nothing
		// and shows no message. The untrimmed text is what gets posted.
		if (fragment.quoteInput.getText().toString().trim().length() > 0 && fragment.quoteInput.getText().toString().trim().length() <= ChannelItemQuoteBase.QUOTE_MAX_LENGTH) {
			quote = new ChannelItemQuoteBase();
			if (fragment.channelItem != null) {
				quote.setChannelGuid(fragment.channelItem.getChannelGuid());
				quote.setGuid(fragment.channelItem.getGuid());
				// The language is the default locale string, such as "en_US", which
				// QuoteListAdapter splits on "_" to show the country.
				quote.setLanguage(Locale.getDefault().toString());
				quote.setQuote(fragment.quoteInput.getText().toString());
				
				talkMode = intent.getBooleanExtra("quotes.type.talk", false);
			
				ChannelItemQuoteTask task = new ChannelItemQuoteTask(fragment.appContext, ActionType.Create);
				task.setQuote(quote);
				
				// Only talk mode sets a filter on a write; message box mode sets none here.
				if (talkMode) {
					task.setTalkFilter(Visibility.Talk);
				}
				fragment.getView().findViewById(IdResources.postProgress).setVisibility(View.VISIBLE);
				fragment.postButton.setVisibility(View.GONE);
				task.startAsyncWith(null, new WriteCallback(fragment));
			} else {
				Toast.makeText(fragment.activityContext, "Could not post message. No Item.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	WriteClickListener(QuoteWriteFragment fragment) {
		this.fragment = fragment;
	}
}
