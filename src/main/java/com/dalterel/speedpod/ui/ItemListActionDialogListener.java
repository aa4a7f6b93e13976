package com.dalterel.speedpod.ui;

import android.content.DialogInterface;

import com.dalterel.speedpod.database.ChannelDao;
import com.dalterel.speedpod.database.ChannelItemDao;
import com.dalterel.speedpod.model.Channel;
import com.dalterel.speedpod.model.ChannelItem;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Applies a bulk dialog choice to the fragment's items. Choice 0 sets every item to status 0,
 * choice 1 handles only the first item, and choice 2 deletes all items.
 */
final class ItemListActionDialogListener
  implements DialogInterface.OnClickListener
{
  final ItemListBaseFragment fragment;

  ItemListActionDialogListener(ItemListBaseFragment paramItemListBaseFragment)
  {
    this.fragment = paramItemListBaseFragment;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (paramInt == 0)
    {
      // Every entry with an item has its downloads deleted, its status set to 0 and its row
      // updated; entries stay in the list.
      Iterator localIterator = fragment.items.iterator();
      while (localIterator.hasNext())
      {
        HashMap localHashMap2 = (HashMap)localIterator.next();
        ChannelItem localChannelItem2 = (ChannelItem)localHashMap2.get("ChannelItem");
        if (localChannelItem2 != null)
        {
          fragment.deleteDownloads(localChannelItem2);
          localChannelItem2.setStatus(0);
          ChannelItemDao.updateItem(fragment.activityContext, localChannelItem2, localChannelItem2.getChannelGuid());
        }
      }
    }
    else if (paramInt == 1)
    {
      // Only the first item found is handled
      Iterator localIterator2 = fragment.items.iterator();
      while (localIterator2.hasNext())
      {
        HashMap localHashMap1 = (HashMap)localIterator2.next();
        ChannelItem localChannelItem1 = (ChannelItem)localHashMap1.get("ChannelItem");
        if (localChannelItem1 != null)
        {
          fragment.deleteDownloads(localChannelItem1);
          localChannelItem1.setStatus(3);
          ChannelItemDao.updateItem(fragment.activityContext, localChannelItem1, localChannelItem1.getChannelGuid());
          // The loop breaks right after removing the entry, which keeps the iterator from hitting
          // a concurrent modification error.
          fragment.items.remove(localHashMap1);
          break;
        }
      }
    }
    else if (paramInt == 2)
    {
      Iterator localIterator3 = fragment.items.iterator();
      while (localIterator3.hasNext())
      {
        HashMap localHashMap3 = (HashMap)localIterator3.next();
        ChannelItem localChannelItem3 = (ChannelItem)localHashMap3.get("ChannelItem");
        if (localChannelItem3 != null)
        {
          fragment.deleteDownloads(localChannelItem3);
          localChannelItem3.setStatus(3);
          ChannelItemDao.deleteItem(fragment.activityContext, localChannelItem3, localChannelItem3.getChannelGuid());
        }
      }
      // Resetting the channel's pub time to 0 happens only when the hosting intent carries a
      // Channel.
      Channel localChannel = (Channel)fragment.actionBarActivity.getIntent().getParcelableExtra("com.dalterel.speedpod.Channel");
      if (localChannel != null)
      {
        localChannel.setPubTime(0L);
        ChannelDao.saveChannel(fragment.activityContext, localChannel, false);
      }
      fragment.items.clear();
    }
    // All three choices end with the adapter and list view refreshed.
    fragment.adapter.notifyDataSetChanged();
    fragment.listView.invalidateViews();
  }
}
