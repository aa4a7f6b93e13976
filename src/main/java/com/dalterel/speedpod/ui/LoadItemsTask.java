/*
 * Loads a channel's items in the background and hands them, sorted newest first, to the fragment's
 * list. It merges locally stored items with remote ones when needed. The channel comes from the
 * hosting activity's intent extra. doInBackground fills this task's items list and stamps the
 * channel's last-played time, and onPostExecute posts an UpdateListRunnable that reads that same
 * list. Entries are HashMaps holding the item under "ChannelItem" and its channel under "Channel",
 * the shape ItemListBaseFragment and ItemTimeComparator read.
 */
package com.dalterel.speedpod.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.dalterel.speedpod.callback.ChannelItemLoader;
import com.dalterel.speedpod.database.ChannelDao;
import com.dalterel.speedpod.database.ChannelItemDao;
import com.dalterel.speedpod.model.Channel;
import com.dalterel.speedpod.model.ChannelItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Also registered as a dialog cancel listener, but onCancel takes no action.
 */
final class LoadItemsTask extends AsyncTask implements DialogInterface.OnCancelListener {
    final ChannelItemListFragment fragment;
    final String tag;
    /**
     * When true, remote items are fetched even if local items exist.
     */
    boolean includeRemote;

    /**
     * Filled during the background work and read afterwards by UpdateListRunnable.
     */
    ArrayList items;

    
    Context context;
    
    public LoadItemsTask(ChannelItemListFragment fragment, Context context, boolean includeRemote) {
        super();
        this.fragment = fragment;

        tag = "InitializeAsyncTask";
        this.includeRemote = false;
        
        this.items = new ArrayList();
        
        this.context = context;
        this.includeRemote = includeRemote;
    }

    protected final void onCancelled() {
    }

    // find local / remote items and create a list
    protected final Object doInBackground(Object params[]) {
    	items.clear();
        
        Channel channel = (Channel)this.fragment.actionBarActivity.getIntent().getParcelableExtra("com.dalterel.speedpod.Channel");
        
        List localChannelItems;

        // For this one package name, items are matched by channel guid prefix instead of by the
        // exact guid.
        if ("com.dalterel.newsseedsspeed".equals(
                this.fragment.actionBarActivity.getApplicationInfo().packageName)) {
            localChannelItems = ChannelItemDao.getItemsByChannelPrefix(context, 
                    channel.getGuid());
        } else {
            localChannelItems = ChannelItemDao.getItemsByChannel(context, 
            		channel.getGuid());
        }
        
        // Written on the background thread straight into the fragment's field.
        fragment.lastModified = ChannelItemDao.getLastUpdate(channel.getGuid());
        
        // A remote fetch is forced only when the local lookup returns null or an empty list.
        boolean needRemoteItems = true;
        
        // load local items
        if (localChannelItems != null) {
            if (localChannelItems.size() > 0) {
                needRemoteItems = false;
                
                Iterator iterator = localChannelItems.iterator();
                while (iterator.hasNext()) {
                    ChannelItem channelitem = (ChannelItem)iterator.next();
                    
                    // Items with status 3 are left out, for local and remote items alike.
                    if (channelitem.getStatus() != 3) {
                    	HashMap entry = new HashMap();
                    	entry.put("ChannelItem", channelitem);
                        entry.put("Channel", channel);
                        items.add(entry);
                    }
                }
            }
        }
        
        // Remote items are appended after the local ones, and nothing here removes an item found
        // in both sources. If createHandler or loadItems returns null, only the local items
        // remain. The loader receives needRemoteItems as its third argument.
        if (includeRemote || needRemoteItems) {
            ChannelItemLoader loader = channel.createHandler();
            if (loader != null) {

                List list = loader.loadItems(context, channel, needRemoteItems);
                if (list != null) {
                    Iterator remoteIterator = list.iterator();
                    while (remoteIterator.hasNext()) {
                        ChannelItem channelitem = (ChannelItem)remoteIterator.next();
                        
                        if (channelitem.getStatus() != 3) {
                            HashMap item = new HashMap();
        
                            item.put("ChannelItem", channelitem);
                            item.put("Channel", channel);
                            items.add(item);
                        }
                    }
                }
                
            }
        }
        
        // sort by pubtime
        Collections.sort(items, new ItemTimeComparator(this));

        // update last played date of the channel
        channel.setLastPlayed(System.currentTimeMillis());
        // The channel is saved with its new last-played time on every run, whether or not any
        // items were found.
        ChannelDao.updateChannel(fragment.activityContext, channel);
        
        // The return value is not read by onPostExecute.
        return Long.valueOf(0L);
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface) {
    }

    protected final void onPostExecute(Object result) {
        // The list update is delegated to UpdateListRunnable, which passes items to the fragment's
        // updateItems.
        fragment.actionBarActivity.runOnUiThread(new UpdateListRunnable(this));
    }

    protected final void onPreExecute() {
    }

    protected final void onProgressUpdate(Object values[]) {
    }
}
