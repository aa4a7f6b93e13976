/*
 * Item list for one channel: a LoadItemsTask fills the list in the background while the action bar
 * shows its refreshing indicator. onResume starts a load only the first time, or when the database
 * holds a newer update for the channel than lastModified. The refresh menu item always starts one,
 * and onPause cancels any running task.
 */
package com.dalterel.speedpod.ui;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.dalterel.speedpod.IdResources;
import com.dalterel.speedpod.LayoutIds;
import com.dalterel.speedpod.database.ChannelItemDao;
import com.dalterel.speedpod.model.Channel;
import com.dalterel.speedpod.ui.channel.Refreshable;

public class ChannelItemListFragment extends ItemListBaseFragment implements Refreshable {

	/**
	 * Compared in onResume with the channel's last database update; at 0, any positive update time
	 * starts a reload.
	 */
	long lastModified = 0;

	private LoadItemsTask loadTask;


	@Override
	protected final void prepareData() {
		actionBarActivity.getActionBarHelper().setRefreshing(true);

		loadTask = new LoadItemsTask(this, activityContext, true);
		loadTask.execute(new String[] {"param1"});
	}

	@Override
	public final void refresh() {
		// Only redraws the visible rows from current adapter data; nothing is reloaded.
		listView.invalidateViews();
	}

	@Override
	protected final int getLayoutId() {
		return LayoutIds.fragmentChannelItemList;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {
			actionBarActivity.finish();
		} else if (item.getItemId() == IdResources.menuRefresh) {
			prepareData();
		} else if (item.getItemId() == IdResources.menuSearch) {
			// no action
		} else if (item.getItemId() == IdResources.menuDownloads) {
			// no action
		} 

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {

		if (loadTask != null) {
			// The task reference stays set after cancel, so the next onResume reloads only if the
			// database has a newer update.
			loadTask.cancel(true);
		}

		super.onPause();
	}

	@Override
	public void onResume() {

		super.onResume();

		adapter.reset();

		final Intent intent = actionBarActivity.getIntent();

		final Channel channel = intent.getParcelableExtra("com.dalterel.speedpod.Channel");

        final long databaseUpdate = ChannelItemDao.getLastUpdate(channel.getGuid());

		if (loadTask == null || databaseUpdate > lastModified) {
			actionBarActivity.getActionBarHelper().setRefreshing(true);

			loadTask = new LoadItemsTask(this, activityContext, false);
			loadTask.execute(new String[] {"param1"});
		}
	}

}
