package com.dalterel.speedpod.ui;

import android.content.DialogInterface;

import com.dalterel.speedpod.database.ChannelItemDao;
import com.dalterel.speedpod.model.ChannelItem;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Handles the menu choice for one item. Choice 0 sets status 0, and choice 1 sets status 3 and
 * removes the item's entry from the list.
 */
final class ItemListItemDialogListener
  implements DialogInterface.OnClickListener
{
  final ItemListBaseFragment fragment;
  private final ChannelItem item;

  ItemListItemDialogListener(ItemListBaseFragment paramItemListBaseFragment, ChannelItem paramChannelItem)
  {
    this.fragment = paramItemListBaseFragment;
    this.item = paramChannelItem;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (paramInt == 0)
    {
      fragment.deleteDownloads(this.item);
      this.item.setStatus(0);
      ChannelItemDao.updateItem(fragment.activityContext, this.item, this.item.getChannelGuid());
    }
    else if (paramInt == 1)
    {
      fragment.deleteDownloads(this.item);
      this.item.setStatus(3);
      ChannelItemDao.updateItem(fragment.activityContext, this.item, this.item.getChannelGuid());
      Iterator localIterator = fragment.items.iterator();
      while (localIterator.hasNext())
      {
        HashMap localHashMap = (HashMap)localIterator.next();
        ChannelItem localChannelItem = (ChannelItem)localHashMap.get("ChannelItem");
        // Entries are matched by guid, not by reference, so the first entry whose guid equals the
        // item's is removed.
        if ((localChannelItem != null) && (localChannelItem.getGuid().equals(this.item.getGuid())))
        {
          // Breaking right after remove keeps the iterator from failing with a concurrent
          // modification error.
          fragment.items.remove(localHashMap);
          break;
        }
      }
    }
    fragment.adapter.notifyDataSetChanged();
    fragment.listView.invalidateViews();
  }
}
