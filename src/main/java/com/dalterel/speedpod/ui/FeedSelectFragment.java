/*
 * Expandable list of channels grouped by category. categories holds one group map per category,
 * and channelGroups holds the child maps for that category at the same index. The adapter is built
 * once over both lists, so they are filled in place. The first onResume starts a
 * FeedSelectLoadTask, and onChannelsLoaded, a static entry point taking the fragment, groups its
 * result and shows it. onActivityResult puts a changed channel, matched by guid, into whichever
 * group holds it.
 */
package com.dalterel.speedpod.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ExpandableListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.dalterel.speedpod.LayoutIds;
import com.dalterel.speedpod.model.Channel;
import com.dalterel.speedpod.IdResources;
import com.dalterel.speedpod.ui.channel.ChannelExpandableListAdapter;
import com.dalterel.speedpod.util.FileUtils;

import common.androiddev.compat.actionbar.SimpleActionBarActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FeedSelectFragment extends ExpandableListFragment {
	
	ChannelExpandableListAdapter adapter;

	ExpandableListView listView;
	
	Context context;

	SimpleActionBarActivity activity; 

	/**
	 * Group rows in first-seen order; entry i here pairs with child list i in channelGroups.
	 */
	List<Map<String, String>> categories;

	List<List<Map<String, Channel>>> channelGroups;

	final Handler handler = new Handler();
	
	private FeedSelectLoadTask loadTask;

	// Groups the loaded channels by category and shows them
	static void onChannelsLoaded(FeedSelectFragment fragment, List list) {
		// Maps each category value to its child list for this call only; HashMap allows a null
		// key, so channels without a category share one group.
		Map categoryMap = new HashMap();
		if (list != null) {
			for (Channel channel : (List<Channel>) list) {
				List children;
				// The first channel of a category creates its group and supplies its image; for
				// example, channels A(news), B(music), C(news) give groups news [A, C] then music
				// [B], with the news image from A.
				if (!categoryMap.containsKey(channel.getCategory())) {
					children = new ArrayList();
					categoryMap.put(channel.getCategory(), children);
					Map group = new HashMap();
					group.put("CATEGORY_TITLE", channel.getCategory());
					group.put("CATEGORY_IMAGE_FILE",
							FileUtils.getDownloadFile(fragment.context, channel.getImageLink(), channel.getGuid())
							.getAbsolutePath());
					group.put("CATEGORY_IMAGE_LINK", channel.getImageLink());
					fragment.categories.add(group);
					fragment.channelGroups.add(children);
				} else {
					children = (List) categoryMap.get(channel.getCategory());
				}
				HashMap child = new HashMap();
				child.put("Channel", channel);
				children.add(child);
			}
		}
		fragment.adapter.notifyDataSetChanged();
		// Opens the first category once the adapter has the new data.
		fragment.listView.expandGroup(0);
		fragment.activity.getActionBarHelper().setRefreshing(false);
		fragment.toggleProgress(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		  // Created once per fragment instance, before onActivityCreated builds the adapter over
		  // them.
		  categories = new ArrayList<Map<String,String>>();
	         
		  channelGroups = new ArrayList<List<Map<String,Channel>>>();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Builds the adapter and listeners only once; later calls keep the existing adapter and
		// its lists.
		if (adapter == null) {
			final FeedSelectItemClickListener actionListener = new FeedSelectItemClickListener(this);
			final FeedSelectChannelClickListener childClickListener = new FeedSelectChannelClickListener(this);
			 final String groupFrom[] = {"CATEGORY_TITLE", "CATEGORY_IMAGE"};  
				int groupTo[] = {IdResources.categoryTitle, IdResources.categoryImage};  

				final String childFrom[] = {"Channel"};
				
				final int childTo[] = {};
			adapter = new ChannelExpandableListAdapter(context,  
			        categories,  
			        LayoutIds.listviewCategory,  
			        groupFrom,  
			        groupTo,  
			        							channelGroups,  
			        LayoutIds.listviewChannel,  
			        childFrom,  
			        childTo,  
			        handler,
			        actionListener, childClickListener);  
			        
			setListAdapter(adapter);
			
			listView = (ExpandableListView)this.getExpandableListView();
	        listView.setScrollingCacheEnabled(false);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// Taken here because onCreateView runs before onActivityCreated, which builds the adapter
    	// with this context.
    	context = this.getActivity();
    	
        activity = (SimpleActionBarActivity)this.getActivity();

        return super.onCreateView(inflater, container, savedInstanceState);
    }
	
	@Override
    public void onResume() {
    	super.onResume();

    	// loadTask stays set after the first load, so later resumes keep the shown data instead of
    	// reloading.
    	if (loadTask == null)
    	{ 
    		activity.getActionBarHelper().setRefreshing(true);
	        
	        loadTask = new FeedSelectLoadTask(this, context);
	        loadTask.execute(new String[]{"param1"});
    	}
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent != null) {
        	Bundle extras = intent.getExtras();
	        switch (requestCode) 
	    	{
	        	case 1 : {
	        		// Only request code 1 with RESULT_OK is handled; a null intent or other codes
	        		// change nothing.
	        		if (resultCode == Activity.RESULT_OK) {
	        			Channel data = extras.getParcelable("com.dalterel.speedpod.Channel");
	        			Iterator groupIterator = channelGroups.iterator();
	        			while (groupIterator.hasNext()) {
	        				List group = (List)groupIterator.next();
	        				Iterator channelIterator = group.iterator();
	        				while (channelIterator.hasNext()) {
		        				Map map = (Map)channelIterator.next();
			        			Channel item = (Channel)map.get("Channel");
			        			if (data.getGuid().equals(item.getGuid())) {
			        				map.remove("Channel");
			        				map.put("Channel", data);
			        				
			        				adapter.notifyDataSetChanged();
				    		    	listView.invalidateViews();
			        				// This break leaves only the inner loop over one group; the
			        				// outer loop goes on through the remaining groups.
			        				break;
			        			}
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
