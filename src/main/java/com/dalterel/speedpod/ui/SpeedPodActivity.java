/*
 * Main tabbed screen. It configures the action-bar base class through hook overrides and builds
 * three tabs: latest items, feed selection and favorite channels. The tabs are backed by a
 * ViewPager through TabPagerAdapter, and a SpeedPodLoadTask is started in the background. The
 * starting tab depends on whether any latest items are stored. The back and home keys finish the
 * activity. The options menu opens web pages, the account editor, or the quotes screens.
 */
package com.dalterel.speedpod.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TabHost;

import com.evtetro.shared.model.SimpleMemberBase;
import com.evtetro.simplegae.util.SetupConfig;
import com.dalterel.speedpod.AppStrings;
import com.dalterel.speedpod.DrawableIds;
import com.dalterel.speedpod.IdResources;
import com.dalterel.speedpod.LayoutIds;
import com.dalterel.speedpod.MenuIds;
import com.dalterel.speedpod.database.LatestItemDb;
import com.dalterel.speedpod.model.ChannelItem;
import com.dalterel.speedpod.ui.quotes.QuotesActivity;
import com.dalterel.speedpod.util.StorageDirs;

import common.androiddev.compat.actionbar.SimpleActionBarActivity;

public class SpeedPodActivity extends SimpleActionBarActivity {
	
	/**
	 * Set to this in onCreate, and used as the context for the dialogs and intents in the menu
	 * handlers.
	 */
	Context activityContext;
    
    // for tab support
    private String[] tabTitles; 
    private Drawable[] tabIcons;

    private TabHost tabHost;
    private TabPagerAdapter tabAdapter;
    private ViewPager viewPager;

    /**
     * Records the tab chosen at startup.
     */
    private int defaultTab = 0;
    private SpeedPodLoadTask startupTask;
    
    @Override
    protected final boolean createOptionsMenu(Menu menu, MenuInflater inflater) {
    	inflater.inflate(MenuIds.speed_pod, menu);
        return true;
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
	protected final int getLayoutId() {
        return LayoutIds.speed_pod;
    }

    @Override
    protected final int getContentViewId() {
        return IdResources.content;
    }
	
    @Override
    protected final int getFragmentContainerId() {
		return IdResources.fragment_container;
	}
	
    @Override
	protected final int getVersionCode() {
		return StorageDirs.getVersion();
	}
	
    @Override
	protected final String getBuildHash() {
		return StorageDirs.getBuildHash();
	}

    @Override
	protected final boolean supportsTabs() {
		return false;
	}
	
    @Override
	protected final boolean isSearchEnabled() {
		return false;
	}
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        activityContext = this;
        
        // SetupConfig.serverUrl is a static field, so this override applies to the whole process
        // whenever a debugger is attached.
        if (SetupConfig.isDebuggerConnected()) {
        	SetupConfig.serverUrl = "http://192.168.11.14:8888";
        }
        
        // for tab support
        tabTitles = new String[] {  getResources().getString(AppStrings.tab_latest), getResources().getString(AppStrings.tab_feeds), getResources().getString(AppStrings.tab_favorites)};
        tabIcons = new Drawable[] { getResources().getDrawable(DrawableIds.tab_latest), getResources().getDrawable(DrawableIds.tab_feeds), getResources().getDrawable(DrawableIds.tab_favorites)};

        SharedPreferences prefs = StorageDirs.getPreferences(getApplicationContext());
        // Any stored mode other than the -1 default is overwritten with 5. When the key is absent,
        // nothing is written.
        int mode = prefs.getInt("xtune.tune.mode", -1);
        if (mode != -1) {
        	// migrate
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("xtune.tune.mode", 5);
   
            editor.commit();
        }
        
        tabHost = (TabHost)findViewById(android.R.id.tabhost);
        // setup() is needed before adding tabs to a TabHost found with findViewById.
        tabHost.setup();
        
        // init view pager
        viewPager = (ViewPager) findViewById(IdResources.pager);
        // The adapter's constructor registers it on both the TabHost and the ViewPager, so it must
        // exist before any addTab call.
        tabAdapter = new TabPagerAdapter(this, tabHost, viewPager);

        for (int i = 0; i < tabTitles.length; i++) {
            // The type picks the indicator variant. With three titles, index 0 gets 2, index 1
            // gets 1 and index 2 gets 3.
            int type = 1;
            
            if (i == 0) {
            	type = 2;        	
            } else if (i == (tabTitles.length - 1)) {
            	type = 3;        	
            }
        	
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles[i]);
            tabSpec.setIndicator(new TabIndicatorView(this, tabTitles[i], tabIcons[i], type));        	
        	
    	    // The index decides which fragment class backs the tab. A fourth title would get an
    	    // indicator built but never be added as a tab.
    	    if (i == 0) {
    	        tabAdapter.addTab(tabSpec, LatestItemListFragment.class);
    	    } else if(i == 1) {
    	        tabAdapter.addTab(tabSpec, FeedSelectFragment.class);
    	    } else if (i == 2) {
    	    	 tabAdapter.addTab(tabSpec, FavoriteChannelListFragment.class);
    	    }
        }
        
        // show the feed tab when there are no latest items
        int currentTab = 0;
        // For example, with no latest items stored the activity opens on the feeds tab instead of
        // the latest tab.
        if (LatestItemDb.getLatestItemCount(this) == 0) {
        	currentTab = 1;
        }
        
        tabHost.setCurrentTab(currentTab);
        defaultTab = currentTab;
        tabHost.setCurrentTab(currentTab);
        
        // The startup load runs in the background with this activity as both of its arguments.
        startupTask = new SpeedPodLoadTask(this, this);
        startupTask.execute("param1");
    }
    
    protected void onDestroy() {
    	// Exceptions thrown by the base class teardown are swallowed.
    	try {
            super.onDestroy();        		
    	} catch (Exception e) {
    		// ignore
    	}
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event) {
 	   
        boolean ret = false;
        
        // Back calls prepareExit, then finishes before passing the event to the superclass. Home
        // does the same without prepareExit. Any other key returns false without reaching the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SimpleActionBarActivity.prepareExit();
            
            finish();
            
            ret = super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
        	finish();
            
            ret = super.onKeyDown(keyCode, event);
        } 
        
        return ret;
    }
    
    public boolean onOptionsItemSelected(MenuItem item) {
	    // Up navigation finishes the activity. The settings, help and about ids do nothing here
	    // and fall through to the superclass.
	    if (item.getItemId() == android.R.id.home) {
	        finish();
	    } else if (item.getItemId() == IdResources.menu_settings || item.getItemId() == IdResources.menu_help || item.getItemId() == IdResources.menu_about) {     	
        }  else if (item.getItemId() == IdResources.menu_twitter) {     	
            // Each link entry opens a fixed web page through ACTION_VIEW.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("https://twitter.com/#!/example_dev");
            intent.setData(uri);
            startActivity(intent);
        } else if (item.getItemId() == IdResources.menu_update) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("http://app-updates.example/update.html");
            intent.setData(uri);
            startActivity(intent);
        } else if (item.getItemId() == IdResources.menu_store) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.dalterel.xtune");
            intent.setData(uri);
            startActivity(intent);
        } else if (item.getItemId() == IdResources.menu_account) {
            Intent intent;
            try {
                // The account editor class is looked up by name at runtime. If it is not present,
                // the error is logged and nothing opens.
                intent = new Intent(activityContext, Class.forName("com.evtetro.simplegae.ui.member.EditAccount"));
                activityContext.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else if (item.getItemId() == IdResources.menu_quotes) {
            // The quotes item uses the package name as its channel guid and the package name plus
            // ".top" as its guid.
            ChannelItem channelItem = new ChannelItem();
            channelItem.setChannelGuid(this.getApplicationInfo().packageName);
            channelItem.setGuid(this.getApplicationInfo().packageName + ".top");

            Intent intent = new Intent(activityContext, QuotesActivity.class);
            intent.putExtra("com.dalterel.speedpod.ChannelItem", channelItem);
            activityContext.startActivity(intent);
        } else if (item.getItemId() == IdResources.menu_my_box) {
            String nickName = null;
            
            // A stored nickname decides between opening the my-box quotes view and asking the user
            // to set up an account.
            SharedPreferences prefs = SetupConfig.getPreferences(activityContext);
            nickName = prefs.getString(SimpleMemberBase.NICKNAME, null);
            if (nickName != null) {
                ChannelItem channelItem = new ChannelItem();
                channelItem.setChannelGuid(activityContext.getApplicationInfo().packageName);

                Intent intent = new Intent(activityContext, QuotesActivity.class);
                intent.putExtra("com.dalterel.speedpod.ChannelItem", channelItem);
                intent.putExtra("quotes.type.mybox", true);
                activityContext.startActivity(intent);
            } else {
                // OK goes to SpeedPodEditAccountListener and Cancel to SpeedPodToastListener.
                AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
                
                builder.setMessage(AppStrings.account_required)
                           .setPositiveButton("OK", new SpeedPodEditAccountListener(this))
                           .setNegativeButton("Cancel", new SpeedPodToastListener(this))
                           .create()
                           .show();
            }
        }
        
	    // The superclass is called for every item, including ones handled above, and its result is
	    // returned.
	    return super.onOptionsItemSelected(item);
	}
	
}
