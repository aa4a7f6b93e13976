/*
 * Binds quote entries to recycled list rows, filling in the nickname, text, time, language and
 * avatar for each position. Row views are reused through a QuoteViewHolder kept in the view's tag,
 * so every field is reset before it is filled. Each http avatar starts an AvatarLoader thread,
 * which posts its result back through the shared handler. Eligible rows get a menu button wired to
 * an AuthorClickListener.
 */
package com.dalterel.speedpod.ui.quotes;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evtetro.shared.model.SimpleMemberBase;
import com.evtetro.shared.model.impl.ChannelItemQuoteBase;
import com.evtetro.simplegae.util.SetupConfig;
import com.dalterel.speedpod.DrawableIds;
import com.dalterel.speedpod.IdResources;
import com.dalterel.speedpod.LayoutIds;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class QuoteListAdapter extends ArrayAdapter<ChannelItemQuoteBase> {

	/**
	 * Shared with AvatarLoader, which posts its button updates here from its own thread.
	 */
	final Handler handler;
	Context context;
	private List<ChannelItemQuoteBase> messages;
	private final LayoutInflater inflater;
	/**
	 * When true, no row shows the author menu.
	 */
	private boolean talkMode = false;
	
	public QuoteListAdapter(Context context, Handler handler, int resource, List<ChannelItemQuoteBase> messages, boolean talkMode) {
		
		super(context, resource, messages);
		this.messages = messages;
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.handler = handler;
		this.talkMode = talkMode;
		
	}
	
	@Override
	public final View getView (int position, View convertView, ViewGroup parent) {		
		QuoteViewHolder holder;
		// A new row is inflated and its child views are looked up once; later binds read them back
		// from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(LayoutIds.quoteItem, null);
			holder = new QuoteViewHolder(this);
			holder.nickname = (TextView)convertView.findViewById(IdResources.quoteNickname) ;
			holder.quoteText = (TextView)convertView.findViewById(IdResources.quoteText);
			holder.languageText = (TextView)convertView.findViewById(IdResources.quoteLanguage);
			holder.timeText = (TextView)convertView.findViewById(IdResources.quoteTime);
			holder.avatarButton = (ImageButton)convertView.findViewById(IdResources.quoteAvatar);
			holder.menuButton = (ImageButton)convertView.findViewById(IdResources.quoteMenuButton);
			holder.menuContainer = convertView.findViewById(IdResources.quoteMenuContainer);
			convertView.setTag(holder);
		} else {
			holder = (QuoteViewHolder)convertView.getTag();
		}
		// The menu is hidden on every bind and shown again only for eligible authors, because a
		// recycled row may come from one that had the menu.
		holder.menuContainer.setVisibility(View.GONE);
		// Emptied so an entry without a quote, time or language does not keep the previous row's.
		holder.quoteText.setText("");
		holder.timeText.setText("");
		holder.languageText.setText("");
		
		ChannelItemQuoteBase quote = getItem(position);
		
		// The loading image is set before the avatar thread starts, so a recycled row does not
		// keep the previous author's avatar while this one downloads.
		if (quote.getAuthorAvator() != null && quote.getAuthorAvator().startsWith("http")) {
			holder.avatarButton.setImageResource(DrawableIds.avatarLoading);
		}
		
		if (quote.getAuthorNickname() != null) {
			holder.nickname.setText(quote.getAuthorNickname());
			// The saved nickname is read on each bind and captured in the listener, so a nickname
			// set later only takes effect once the row is bound again.
			SharedPreferences prefs = SetupConfig.getPreferences(context);
			String savedNick = prefs.getString(SimpleMemberBase.NICKNAME, null);
			//"George" is the author of the placeholder entry
			if (!talkMode && !quote.getAuthorNickname().equalsIgnoreCase("guest") && !quote.getAuthorNickname().equalsIgnoreCase("George")) {
				holder.menuContainer.setVisibility(View.VISIBLE);
				holder.menuButton.setOnClickListener(new AuthorClickListener(this, savedNick, quote)); 
			}
		}
		
		if (quote.getQuote() != null) {
			holder.quoteText.setText(quote.getQuote());
		}
		
		// A time of 0 or less, such as the placeholder's -1, leaves the time text empty.
		if (quote.getTime() > 0l) {
			try {
				// The pattern gives minute precision on a 24-hour clock, using the default locale
				// and time zone.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				String formattedDate = dateFormat.format(new Date(quote.getTime()));
				holder.timeText.setText(formattedDate);
				
			} catch (Exception e) {
			}
		}

		try {
			if (quote.getLanguage() != null) {
				// Expects a "language_COUNTRY" value such as "en_US", which shows as the country
				// name. A value without "_" throws, which is swallowed, and the text is left
				// empty.
				String[] lang = quote.getLanguage().split("_");
				Locale l = new Locale(lang[0], lang[1]);
				holder.languageText.setText(l.getDisplayCountry());
			}
		} catch (Exception e) {
			
		}
		
		if (quote.getAuthorAvator() != null && quote.getAuthorAvator().startsWith("http")) {
			// Each bind with an http avatar starts a new thread, which holds this button and posts
			// its result when it finishes.
			Thread thread = new Thread(new AvatarLoader(this, quote.getAuthorAvator(), holder.avatarButton));
			thread.start();
		} else {
			// Any other avatar value, including null or a path that does not start with "http",
			// shows the default image.
			holder.avatarButton.setImageResource(DrawableIds.avatarDefault);
		}
		return convertView;
	}
}
