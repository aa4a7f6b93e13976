/*
 * Base fragment for item lists that have media playback controls. Subclasses supply the layout,
 * and this class wires the list, adapter, pull-to-refresh and controller. onCreateView finds the
 * views, and onResume builds a fresh ChannelItemListAdapter over the shared items list.
 * updateItems replaces that list's contents, refreshes the adapter and writes an .m3u playlist of
 * downloaded audio for the controller. The adapter is created only in onResume, so updateItems,
 * onPause and onDestroy depend on onResume having run first. deleteDownloads removes an item's
 * downloaded media files.
 */
package com.dalterel.speedpod.ui;

import rss.parser.model.Enclosure;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalterel.speedpod.AppStrings;
import com.dalterel.speedpod.IdResources;
import com.dalterel.speedpod.LayoutIds;
import com.dalterel.speedpod.ViewIds;
import com.dalterel.speedpod.model.ChannelItem;
import com.dalterel.speedpod.ui.channel.ChannelItemListAdapter;
import com.dalterel.speedpod.ui.channel.Refreshable;
import com.dalterel.speedpod.util.FileUtils;
import com.dalterel.speedpod.util.StorageDirs;

import common.androiddev.audio.ui.Controller;
import common.androiddev.audio.ui.MediaControllerBaseFragment;
import common.androiddev.compat.actionbar.SimpleActionBarActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public abstract class ItemListBaseFragment extends MediaControllerBaseFragment implements Refreshable {
   
    protected SimpleActionBarActivity actionBarActivity;

    protected ChannelItemListAdapter adapter;

    protected ListView listView;

	/**
	 * Created with the fragment, so it is bound to the looper of the thread that constructed it;
	 * it is passed to each adapter.
	 */
	protected final android.os.Handler handler = new android.os.Handler();
	
    /**
     * Each entry is a HashMap with the ChannelItem under "ChannelItem". The same list object is
     * given to every adapter, so updateItems changes it in place rather than replacing it.
     */
    protected ArrayList items = new ArrayList();

    /**
     * Stays null when the layout's list is a plain ListView, and every later use checks for that.
     */
    private PullToRefreshListView pullToRefreshList;
    
    /**
     * Optional; only hidden, and only when the layout has a view with the empty id.
     */
    private View emptyView;
    
    protected abstract int getLayoutId();
    
    protected abstract void prepareData();
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(getLayoutId(), container, false);
        
        View list = v.findViewById(IdResources.list);
        
        // For a pull-to-refresh list, a() is called on it and its j() result is cast to the
        // ListView used everywhere else.
        if (list instanceof PullToRefreshListView) {
        	pullToRefreshList = (PullToRefreshListView)list;
        	pullToRefreshList.a();
        	listView = (ListView)pullToRefreshList.j();
        } else {
        	listView = (ListView)list;
        }

        listView.setScrollingCacheEnabled(false);
        
        emptyView = v.findViewById(IdResources.empty);
        
        // The host activity must be a SimpleActionBarActivity, or this cast throws
        // ClassCastException.
        actionBarActivity = (SimpleActionBarActivity)getActivity();
        
        // The controller view from this layout is handed to the base class, which drives playback
        // through it.
        controller = (Controller)v.findViewById(IdResources.controller);
        super.bindController(controller);
        
        return v;
    }
    
    public void onDestroy() {
        super.onDestroy();
        
        adapter.release();
    }
    
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        
        // Returns true only for menu_actions. Other ids return false and are not passed to the
        // superclass.
        if (item.getItemId() == IdResources.menu_actions) {
            ret = true;
            
            AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
            builder.setTitle(AppStrings.menu_title)
                   .setItems(ViewIds.itemListActions, new ItemListActionDialogListener(this))
                   .show();
        }
        
        return ret;
    }
    
    protected final void showItemMenu(ChannelItem item) {
        
        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        builder.setTitle(AppStrings.menu_title)
               .setItems(ViewIds.itemActions, new ItemListItemDialogListener(this, item))
               .show();
    }
 
    public void onPause() {
        super.onPause();
        
        adapter.pause();
    }

    public void onResume() {
        super.onResume();
        
        // New listeners and a new adapter are built on every resume over the same items list,
        // replacing the adapter from the previous resume.
        ItemListItemClickListener itemClickListener = new ItemListItemClickListener(this);
        ItemListChannelClickListener channelClickListener = new ItemListChannelClickListener(this);
        
        adapter = new ChannelItemListAdapter(actionBarActivity, this, activityContext, handler, items, 
        		LayoutIds.item_row, 
        		itemClickListener, controller, channelClickListener);
        
        listView.setAdapter(adapter);
        
        // The refresh listener is attached only when the layout uses a pull-to-refresh list.
        if (pullToRefreshList != null) {
	        pullToRefreshList.a(new ItemListRefreshListener(this));
        }
        
        // Any exception from invalidateViews is swallowed so that resuming still completes.
        try {
        	listView.invalidateViews();
        } catch (Exception e) {
        	//ignore
        }
        
    }
    
    protected final void updateItems(ArrayList newItems) {
        // A null or empty newItems leaves the current items in place. The adapter is still
        // notified and the playlist is rebuilt from the old items.
        if (newItems != null && newItems.size() > 0) {
        	items.clear();
        	
        	HashMap m;
        	Iterator iterator = newItems.iterator();
        	while (iterator.hasNext()) {
        		// Each element must be a HashMap, or this cast throws ClassCastException.
        		m = (HashMap)iterator.next();
            	items.add(m);
            }
        }
        
        adapter.notifyDataSetChanged();
        
        if (pullToRefreshList != null) {
        	// p() is called on the pull-to-refresh list once the new data has been applied.
        	pullToRefreshList.p();
        }
        
        // create playlist
        if (controller != null && items.size() > 0) {
	        // The timestamped name starts with "playlist", the prefix that the cleanup below
	        // matches. Each call therefore writes a separate file.
	        File file = new File(StorageDirs.getTmpDir(activityContext), "playlist_" + System.currentTimeMillis() + ".m3u");
	        BufferedWriter out = null;
	        int cnt = 0;
	        try {
	            out = new BufferedWriter(new FileWriter(file));
	
	            for (Iterator iter = items.iterator(); iter.hasNext(); ) {
	            	HashMap m = (HashMap)iter.next();
	            	
	            	ChannelItem item = (ChannelItem)m.get("ChannelItem");
	            	
	            	// Only audio/mpeg enclosures whose downloaded file exists are written, one
	            	// absolute path per line. For example, an item with two downloaded MP3
	            	// enclosures and one video enclosure adds two lines, so cnt becomes 2. A
	            	// failure on one enclosure is logged and skips only that enclosure.
	            	if (item.getMediaList() != null &&
	            			item.getMediaList().size() > 0) {
	
			        	for (Iterator mediaIter = item.getMediaList().iterator(); mediaIter.hasNext(); ) {
			        		Enclosure enc = (Enclosure)mediaIter.next();
			        		
				        	try {
				        		// MIME audio/mpeg
				    			if ("audio/mpeg".equals(enc.getType())) {
				    	            File to = FileUtils.getMediaFile(actionBarActivity, item, item.getChannelGuid(), enc.getUrl(), enc.getType());
				    	            if (to.exists()) {
				    		            out.write(to.getAbsolutePath());
				    		            out.newLine();
				    		            cnt++;
				    	            }
				    			}
				        	} catch (Exception e) {
				        		e.printStackTrace();
				        	}
			        	}
	            	}
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        } finally {
	            // Flush and close are tried separately, so a failed flush still lets the writer
	            // close.
	            if (out != null) {
	                try {
						out.flush();
					} catch (IOException e) {
						e.printStackTrace();
					}
	                try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
	            }
	        }
	
	        // When at least one path was written, every other "playlist" file in the temp dir is
	        // deleted and the controller gets the new file. Otherwise the new file is deleted and
	        // the controller is left unchanged.
	        if (cnt > 0) {
	        	File dir = StorageDirs.getTmpDir(activityContext);
	        	// clean up the old playlists
	        	File[] files = dir.listFiles();
	        	for (int i = 0; i < files.length; i++) {
	        		File target = files[i];
	        		
	        		if (target.isFile() && target.getName().startsWith("playlist")) {
	        			// filter out the fresh playlist file
	        			if (!file.getAbsolutePath().equals(target.getAbsolutePath())) {
	        				target.delete();
	        			}
	        		}
	        	}

	        	controller.setFile(file);
	        } else {
	        	if (file.exists()) {
	        		file.delete();
	        	}
	        }
        }
        
        // The refresh indicator is turned off and the empty view hidden in every case, even when
        // items is still empty.
        actionBarActivity.getActionBarHelper().setRefreshing(false);
        if (emptyView != null) {
        	emptyView.setVisibility(View.GONE);
        }
        	
    }

    protected final void deleteDownloads(ChannelItem item) {
    	// Unlike the playlist builder, this checks enclosures with FileUtils.isMediaMimeType
    	// rather than matching audio/mpeg only.
    	if (item.getMediaList() != null &&
    			item.getMediaList().size() > 0) {

        	for (Iterator mediaIter = item.getMediaList().iterator(); mediaIter.hasNext(); ) {
        		Enclosure enc = (Enclosure)mediaIter.next();
        		try {
					// actual media type
					if (FileUtils.isMediaMimeType(enc)) {
			            // The path is resolved with the same getMediaFile arguments the playlist
			            // uses, so the same downloaded file is targeted. A failure on one
			            // enclosure is logged and the loop moves on to the next.
			            File to = FileUtils.getMediaFile(actionBarActivity, item, item.getChannelGuid(), enc.getUrl(), enc.getType());
			            if (to.exists()) {
			            	to.delete();
			            }
					}
				} catch (Exception e) {
	        		e.printStackTrace();
				}
        	}
    	}
    }
    
}
