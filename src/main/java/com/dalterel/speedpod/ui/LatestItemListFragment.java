/*
 * Tab showing the latest items. Each resume starts a LatestItemLoadTask to fill the list, and each
 * pause cancels it. refresh only redraws the rows that already exist.
 */
package com.dalterel.speedpod.ui;

import com.dalterel.speedpod.LayoutIds;
import com.dalterel.speedpod.ui.channel.Refreshable;

public class LatestItemListFragment extends ItemListBaseFragment implements Refreshable {
    
    private LatestItemLoadTask task;
    
    public LatestItemListFragment() {
    }

    @Override
    protected final int getLayoutId() {
        return LayoutIds.latest_item_list;
    }
    
    @Override
    protected final void prepareData() {
    }

    @Override
    public final void refresh() {
    	listView.invalidateViews();
    }
    
    @Override
    public void onPause() {
        // The running load is cancelled before the base class pauses the adapter.
        if (task != null) {
            task.cancel(true);
        }
        
        super.onPause();
    }

	@Override
    public void onResume() {
        super.onResume();
        
        // Must follow super.onResume, because that call creates the adapter being resumed here.
        adapter.resume();
        
        // load the latest items
        task = new LatestItemLoadTask(this, activityContext);
        task.execute(new String[] {"param1"});
    }
    
}
