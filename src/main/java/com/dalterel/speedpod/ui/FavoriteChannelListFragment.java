/*
 * Lists channels in a ListView whose adapter reads the shared channels list; each entry is a
 * HashMap holding a Channel under the key "Channel". Each onResume turns the refreshing indicator
 * on and starts a FavoriteChannelLoadTask. onChannelsLoaded, a static entry point taking the
 * fragment, swaps in the loaded rows, notifies the adapter, turns the indicator off and shows the
 * empty view when nothing is left. onActivityResult puts in a channel changed by another screen,
 * matched by guid, so its row updates without a reload.
 */
package com.dalterel.speedpod.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalterel.speedpod.IdResources;
import com.dalterel.speedpod.LayoutIds;
import com.dalterel.speedpod.model.Channel;
import com.dalterel.speedpod.ui.channel.ChannelListAdapter;

import common.androiddev.compat.actionbar.SimpleActionBarActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class FavoriteChannelListFragment extends Fragment {
	
	ChannelListAdapter adapter;

	View emptyView;
	
	Context context;

	SimpleActionBarActivity activity; 

	private ListView listView;
	
	/**
	 * The adapter is handed this same list object, so it must be changed in place with clear and
	 * add, never reassigned, for notifyDataSetChanged to show the change.
	 */
	ArrayList channels = new ArrayList();

	final Handler handler = new Handler();
	
	private FavoriteChannelLoadTask loadTask;

	// Replaces the shown channels with the loaded ones; the empty view shows when none is left
	static void onChannelsLoaded(FavoriteChannelListFragment fragment, ArrayList list) {
		// A null list keeps the current rows, but the adapter is still notified and the indicator
		// is stopped.
		if (list != null) {
			fragment.channels.clear();
			for (HashMap map : (ArrayList<HashMap>) list) {
				fragment.channels.add(map);
			}
		}
		fragment.adapter.notifyDataSetChanged();
		fragment.activity.getActionBarHelper().setRefreshing(false);
		if (fragment.emptyView != null) {
			// Shown only when no row remains; for example, an empty loaded list clears the rows
			// and shows it.
			fragment.emptyView.setVisibility(fragment.channels.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	final View result = inflater.inflate(LayoutIds.fragmentFavoriteChannelList, container, false);
    	
    	context = result.getContext();
    	
        activity = (SimpleActionBarActivity)this.getActivity();

        listView = (ListView)result.findViewById(IdResources.channelList);
        listView.setScrollingCacheEnabled(false);
        
        emptyView = result.findViewById(IdResources.emptyView);
        
        final FavoriteChannelListener actionListener = new FavoriteChannelListener(this);
        final FavoriteChannelClickListener clickListener = new FavoriteChannelClickListener(this);
        
        adapter = new ChannelListAdapter(context, handler, 
        		channels, LayoutIds.listviewChannel, 
        		actionListener, clickListener);

        listView.setAdapter(adapter);

        return result;
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	
        activity.getActionBarHelper().setRefreshing(true);
        
        loadTask = new FavoriteChannelLoadTask(this, context);
        // A new task starts on every resume, unlike FeedSelectFragment, which loads only once.
        loadTask.execute(new String[]{"param1"});
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent != null) {
        	Bundle extras = intent.getExtras();
	        switch (requestCode) 
	    	{
	        	// Only request code 1 with RESULT_OK is handled; a null intent, other codes or
	        	// other results change nothing.
	        	case 1 : {
	        		if (resultCode == Activity.RESULT_OK) {
	        			Channel data =extras.getParcelable("com.dalterel.speedpod.Channel");
	        			Iterator itor = channels.iterator();
	        			while (itor.hasNext()) {
	        				HashMap map = (HashMap)itor.next();
		        			Channel item = (Channel)map.get("Channel");
		        			// Matching by guid puts the changed copy into the same map, so its row
		        			// keeps its place; the loop stops at the first match.
		        			if (data.getGuid().equals(item.getGuid())) {
		        				map.remove("Channel");
		        				map.put("Channel", data);
		    		    		
		    		    		adapter.notifyDataSetChanged();
		    		    		listView.invalidateViews();
		        				break;
		        			}
	        			}	    		        	
	        		}
	        		break;
	        	}
	        	default:
	        		break;
	        }
        }
    }
}
