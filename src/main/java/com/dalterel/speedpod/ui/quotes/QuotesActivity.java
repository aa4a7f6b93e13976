/*
 * Lists the quotes for a channel item in one of three modes chosen by intent extras: the default
 * item quotes, a talk thread with one nickname, or a message box. handleIntent runs on create and
 * again on each new intent. It rebuilds the adapter, then either puts a pushed message at the top
 * of the list or reloads the list through a ChannelItemQuoteTask with QuotesCallback. The messages
 * list, adapter and write panel are shared by all of these calls, and listView must be set before
 * handleIntent uses it.
 */
package com.dalterel.speedpod.ui.quotes;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.evtetro.shared.model.impl.ChannelItemBase;
import com.evtetro.shared.model.impl.ChannelItemQuoteBase;
import com.evtetro.simplegae.model.action.ActionType;
import com.evtetro.simplegae.model.action.visibility.Visibility;
import com.dalterel.speedpod.IdResources;
import com.dalterel.speedpod.LayoutIds;
import com.dalterel.speedpod.sync.ChannelItemQuoteTask;
import com.dalterel.speedpod.model.ChannelItem;
import com.dalterel.speedpod.util.StorageDirs;

import common.androiddev.compat.actionbar.SimpleActionBarActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuotesActivity extends SimpleActionBarActivity implements WritePanelHost {
	
			
	final Handler handler = new Handler();
	final Context context = this;
	View writePanel = null;
	ListView listView = null;
	/**
	 * Owned by the activity and handed to each new adapter, so changes made here show in the list
	 * once notifyDataSetChanged is called.
	 */
	List<ChannelItemQuoteBase> messages = new ArrayList<ChannelItemQuoteBase>();
	QuoteListAdapter adapter;
	private ChannelItem channelItem;
	private boolean talkMode = false;
	private boolean myBoxMode = false;
	/**
	 * Nickname of the current talk thread; it is compared with the next intent's nickname to
	 * decide whether the list is kept.
	 */
	private String talkNick = null;
	/**
	 * Null until createOptionsMenu runs, which is why handleIntent checks it before changing its
	 * visibility.
	 */
	private MenuItem menuItem = null;
	
	private void handleIntent(Intent intent) {
		
		//remove any message from notifications
		NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(111);
		
		String newTalkNickname = intent.getStringExtra("quotes.type.talk.nick");
		// The list is kept only when the new intent names the same talk nickname as the current
		// one. For example "ann" then "ann" keeps it, while "ann" then "bob", or a first intent,
		// clears the list and reloads.
		boolean keepMessage = (talkNick != null && talkNick.equals(newTalkNickname));
		talkNick = newTalkNickname;
		
		// Stored so that later getIntent calls, in createOptionsMenu and WriteClickListener, see
		// this intent rather than the one that started the activity.
		setIntent(intent);
		
		Parcelable ci = intent.getParcelableExtra("com.dalterel.speedpod.ChannelItem");
		// Without a ChannelItem extra the previous item is kept, and loadMessages does nothing if
		// there has never been an item.
		if (ci != null) {
			channelItem = (ChannelItem)ci;
		}
		
		// Missing flags default to false, so an intent with neither extra shows the default quote
		// list. If both flags are set, the later message box title wins, while loadMessages still
		// applies the talk filter.
		talkMode = intent.getBooleanExtra("quotes.type.talk", false);
		if (talkMode) {
			setTitle(String.format("Talk Beta: %s", talkNick));
			if (menuItem != null)
				menuItem.setVisible(true);
			
		}
		
		myBoxMode = intent.getBooleanExtra("quotes.type.mybox", false);
		if (myBoxMode) {
			setTitle(String.format("MessageBox"));
			if (menuItem != null)
				menuItem.setVisible(false);
		}
		// A new adapter is built for each intent because talkMode is fixed when the adapter is
		// constructed.
		adapter = new QuoteListAdapter(this, handler, LayoutIds.quoteItem, messages, talkMode);
        listView.setAdapter(adapter);
        
        
        if (keepMessage) {
        	Serializable msgSerialized = intent.getSerializableExtra("quotes.type.talk.message");
        	if (msgSerialized != null) {
        		ChannelItemQuoteBase message = (ChannelItemQuoteBase)msgSerialized;
        		// A pushed message for the same nickname goes to the top of the list without a
        		// reload.
        		messages.add(0,message);
        		adapter.notifyDataSetChanged();
        	} else {
        		messages.clear();
        		loadMessages();
        	}
        } else {
	        messages.clear();
	        loadMessages();
        }
	}
	
	// Fills the list with the loaded quotes, or shows the placeholder when none came back
	void onMessagesLoaded(Map map) {
		if (map.containsKey(ChannelItemQuoteBase.class)) {
			List list = (List)map.get(ChannelItemQuoteBase.class);
			if (list.size() > 0) {
				messages.clear();
				for (int index = 0; index < list.size(); index++) {
					ChannelItemQuoteBase quote = (ChannelItemQuoteBase)list.get(index);
					messages.add(quote);
				}
			}
			adapter.notifyDataSetChanged();
		} else {
			addPlaceholderMessage();
		}
	}
	
	private void loadMessages () {
		ChannelItemBase base = new ChannelItemBase();
		if (channelItem != null) {
			base.setChannelGuid(channelItem.getChannelGuid());
			base.setGuid(channelItem.getGuid());
		
			// The refresh indicator is turned on only when a load actually starts, that is, when
			// there is a channel item.
			getActionBarHelper().setRefreshing(true);
			
			ChannelItemQuoteTask task = new ChannelItemQuoteTask(appContext, ActionType.Select);
			task.setChannelItem(base);
			// Talk mode takes priority over message box mode; with neither mode, no filter is set.
			if (talkMode) {
				task.setTalkFilter(Visibility.Talk);
			} else if (myBoxMode) {
				task.setTalkFilter(Visibility.MyBox);
			}
			task.startAsyncWith(null, new QuotesCallback(this));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle(com.dalterel.speedpod.AppStrings.quotesTitle);
		
		// The write panel that WritePanelHost hides.
		writePanel = findViewById(com.dalterel.speedpod.IdResources.quoteWritePanel);
		
		listView = (ListView)findViewById(com.dalterel.speedpod.IdResources.quoteList);
        listView.setScrollingCacheEnabled(false);
        
        final ImageButton closeButton = (ImageButton)findViewById(com.dalterel.speedpod.IdResources.closeButton);
		closeButton.setOnClickListener(new DismissClickListener(this));
		
		// Called last, after listView is found, because handleIntent sets the adapter on it.
		handleIntent(getIntent());
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		handleIntent(intent);
	}
	
	@Override
	public final void hideWritePanel() {
		writePanel.setVisibility(View.GONE);
	}
	
	final void addPlaceholderMessage() {
		//talk and message box have no placeholder entry
		if (talkMode || myBoxMode) {
			Toast.makeText(appContext, "No messages.", Toast.LENGTH_SHORT).show();
		} else {
			messages.clear();
			// The placeholder has no quote and a time of -1, so the adapter shows only the
			// nickname, with no time and no menu.
			ChannelItemQuoteBase quote = new ChannelItemQuoteBase();
			quote.setAuthorNickname("George");
			quote.setTime(-1L);
			messages.add(quote);
			adapter.notifyDataSetChanged();
		}
		
		
	}
	
	@Override
	protected final boolean createOptionsMenu(Menu menu, MenuInflater inflater) {
				
		inflater.inflate(com.dalterel.speedpod.MenuIds.quotes, menu);
		// Read again from the current intent, because the menu may be built after handleIntent has
		// run.
		myBoxMode = getIntent().getBooleanExtra("quotes.type.mybox", false);
		// Kept so that handleIntent can show or hide it when later intents arrive.
		menuItem  = menu.findItem(IdResources.menuWrite);
		if (myBoxMode) {
			menuItem.setVisible(false);
		}
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		if (item.getItemId() == android.R.id.home) {
			finish();
		} else if (item.getItemId() == IdResources.menuRefresh) {
			// Reloads without clearing first; if the reload returns an empty list, the old entries
			// stay.
			loadMessages();
		} else if (item.getItemId() != IdResources.menuAdd && item.getItemId() != IdResources.menuToggle
				&& item.getItemId() == IdResources.menuWrite) {
			//Toggle the write panel's visibility
			if (writePanel.getVisibility() == View.GONE)
				writePanel.setVisibility(View.VISIBLE);
			else {
				// Hiding the panel also closes the soft keyboard attached to its window.
				writePanel.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(writePanel.getWindowToken(), 0);
			}
		}
		
		// Every item, whether handled above or not, is also passed on to the superclass.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected final boolean isSettingsEnabled() {
		// Settings, about and share are turned off for this screen, while home-as-up is on and
		// handled above by finishing the activity.
		return false;
	}
	@Override
	protected final boolean isAboutEnabled() {
		
		return false;
	}
	
	@Override
	protected final boolean isShareEnabled() {
		return false;
	}
	
	@Override
	protected final boolean isHomeAsUpEnabled() {
		return true;
	}
	
	@Override
	protected final int getTitleResId () {
		return com.dalterel.speedpod.AppStrings.quotesHeader;
	}
	@Override
	protected final int getLayoutId() {
		return com.dalterel.speedpod.LayoutIds.quotesActivity;
	}
	
	@Override
	protected final int getActionBarViewId() {
		return com.dalterel.speedpod.IdResources.actionBar;
	}

	@Override
	protected final int getVersionCode() {
		return StorageDirs.getVersion();
	}
	
	@Override
	protected final String getBuildHash() {
		return StorageDirs.getBuildHash();
	}
	
    
}
