/*
 * Handles the list-wide action dialog of an item list fragment, where the chosen option index
 * decides the action. Option 0 deletes downloads for every item and sets status 0. Option 1
 * deletes the first item's downloads, sets status 3 and drops it from the list. Option 2 deletes
 * every item from the database, resets the channel's pub time and empties the list. Every choice,
 * including any other index, ends by refreshing the adapter and list view.
 */
package com.dalterel.speedpod.ui;

import android.content.DialogInterface;

import com.dalterel.speedpod.database.ChannelDao;
import com.dalterel.speedpod.database.ChannelItemDao;
import com.dalterel.speedpod.model.Channel;
import com.dalterel.speedpod.model.ChannelItem;

import java.util.HashMap;
import java.util.Iterator;

final class ItemListActionDialogListener
  implements DialogInterface.OnClickListener
{
  final ItemListBaseFragment fragment;

  ItemListActionDialogListener(ItemListBaseFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // Items stay in the list here; only their stored status changes to 0.
    if (which == 0)
    {
      Iterator iterator = fragment.items.iterator();
      while (iterator.hasNext())
      {
        HashMap entry = (HashMap)iterator.next();
        ChannelItem channelItem = (ChannelItem)entry.get("ChannelItem");
        // Entries without a ChannelItem are skipped in this and the other branches.
        if (channelItem != null)
        {
          fragment.deleteDownloads(channelItem);
          channelItem.setStatus(0);
          ChannelItemDao.updateItem(fragment.activityContext, channelItem, channelItem.getChannelGuid());
        }
      }
    }
    else if (which == 1)
    {
      // Only the first item found is handled
      Iterator iterator = fragment.items.iterator();
      while (iterator.hasNext())
      {
        HashMap entry = (HashMap)iterator.next();
        ChannelItem channelItem = (ChannelItem)entry.get("ChannelItem");
        if (channelItem != null)
        {
          fragment.deleteDownloads(channelItem);
          channelItem.setStatus(3);
          ChannelItemDao.updateItem(fragment.activityContext, channelItem, channelItem.getChannelGuid());
          // The list is changed directly rather than through the iterator, so the break that
          // follows is needed to keep the loop from continuing over the changed list.
          fragment.items.remove(entry);
          break;
        }
      }
    }
    else if (which == 2)
    {
      Iterator iterator = fragment.items.iterator();
      while (iterator.hasNext())
      {
        HashMap entry = (HashMap)iterator.next();
        ChannelItem channelItem = (ChannelItem)entry.get("ChannelItem");
        if (channelItem != null)
        {
          fragment.deleteDownloads(channelItem);
          channelItem.setStatus(3);
          ChannelItemDao.deleteItem(fragment.activityContext, channelItem, channelItem.getChannelGuid());
        }
      }
      // The channel comes from the hosting activity's intent extra. Its pub time is reset to 0 and
      // saved with the false flag, and nothing is saved when the extra is absent.
      Channel channel = (Channel)fragment.actionBarActivity.getIntent().getParcelableExtra("com.dalterel.speedpod.Channel");
      if (channel != null)
      {
        channel.setPubTime(0L);
        ChannelDao.saveChannel(fragment.activityContext, channel, false);
      }
      // The list is cleared after the loop rather than inside it, so iteration is not disturbed.
      fragment.items.clear();
    }
    fragment.adapter.notifyDataSetChanged();
    fragment.listView.invalidateViews();
  }
}
