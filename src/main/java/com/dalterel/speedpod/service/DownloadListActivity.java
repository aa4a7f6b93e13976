/*
 * Shows the download queue while the screen is visible. onResume binds to DownloadService and
 * onPause unbinds, so the connection lasts only between them. When the bind completes,
 * ActivityServiceConnection stores the IDownloadService and calls showQueue, which turns each
 * request into one line of the list view. The action-bar overrides turn off search, refresh, the
 * options menu and home-as-up, and show a title.
 */
package com.dalterel.speedpod.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalterel.speedpod.IdResources;
import com.dalterel.speedpod.LayoutIds;
import com.dalterel.speedpod.database.ChannelItemDao;
import com.dalterel.speedpod.model.ChannelItem;
import com.dalterel.speedpod.util.StorageDirs;

import common.androiddev.compat.actionbar.SimpleActionBarActivity;

import java.util.ArrayList;
import java.util.List;

public class DownloadListActivity extends SimpleActionBarActivity {
    private ServiceConnection mConnection;
    /**
     * Set and cleared by ActivityServiceConnection; null before the first bind completes and after
     * the service's process dies.
     */
    IDownloadService downloadService;

    @Override
	protected final boolean isSearchEnabled() {
		return false;
	}

	@Override
	protected final int getActionBarViewId() {
		return IdResources.action_bar;
	}

	@Override
	protected final boolean isRefreshEnabled() {
		return false;
	}

	@Override
	protected final boolean createOptionsMenu(Menu menu, MenuInflater inflater) {
		
		return false;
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
	protected final boolean isHomeAsUpEnabled() {
		return false;
	}

	@Override
	protected final int getLayoutId() {
		return LayoutIds.download_list;
	}

	@Override
	protected final int getTitleViewId() {
		return IdResources.action_bar_title;
	}

	@Override
	protected final boolean isTitleEnabled() {
		return true;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One connection object is reused for every bind and unbind, because unbindService must
        // receive the same object that bindService got.
        mConnection = new ActivityServiceConnection(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        unbindService(mConnection);

    }

    @Override
    public void onResume() {
        super.onResume();
        bindService(new Intent(this, DownloadService.class),
                mConnection, Context.BIND_AUTO_CREATE);
    }
    
    /**
     * Lists the request being downloaded, then those waiting.
     */
    final void showQueue() {
        List titles = new ArrayList();
        try {
            List queue = downloadService.getQueueList();
            for (int i = 0; i < queue.size(); i++) {
                DownloadRequest req = (DownloadRequest) queue.get(i);
                // Each request costs one lookup by item and channel guid; if no item is found, the
                // raw item guid is shown in place of a title.
                List items = ChannelItemDao.getItemsByGuid(this, req.getItemGuid(), req.getChannelGuid());
                titles.add(items != null && items.size() > 0 ? ((ChannelItem) items.get(0)).getTitle() : req.getItemGuid());
            }
        } catch (RemoteException e) {
            // A RemoteException ends the loop early, and the titles gathered so far are still
            // shown.
            e.printStackTrace();
        }
        ((ListView) findViewById(IdResources.download_queue)).setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, titles));
    }

}
