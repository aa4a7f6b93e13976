/*
 * Handles the per-item dialog for the one ChannelItem captured when the listener is built. Choice
 * 0 deletes its downloads and saves it with status 0. Choice 1 deletes its downloads, saves status
 * 3 and removes its entry from the fragment's list. Every choice then refreshes the adapter and
 * list view.
 */
package com.dalterel.speedpod.ui;

import android.content.DialogInterface;

import com.dalterel.speedpod.database.ChannelItemDao;
import com.dalterel.speedpod.model.ChannelItem;

import java.util.HashMap;
import java.util.Iterator;

final class ItemListItemDialogListener
  implements DialogInterface.OnClickListener
{
  final ItemListBaseFragment fragment;
  private final ChannelItem item;

  ItemListItemDialogListener(ItemListBaseFragment fragment, ChannelItem item)
  {
    this.fragment = fragment;
    this.item = item;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    if (which == 0)
    {
      fragment.deleteDownloads(this.item);
      this.item.setStatus(0);
      ChannelItemDao.updateItem(fragment.activityContext, this.item, this.item.getChannelGuid());
    }
    else if (which == 1)
    {
      fragment.deleteDownloads(this.item);
      this.item.setStatus(3);
      ChannelItemDao.updateItem(fragment.activityContext, this.item, this.item.getChannelGuid());
      Iterator iterator = fragment.items.iterator();
      while (iterator.hasNext())
      {
        HashMap entry = (HashMap)iterator.next();
        ChannelItem channelItem = (ChannelItem)entry.get("ChannelItem");
        // Entries are matched by guid rather than by identity, so an entry holding a different
        // object for the same item is still removed. The entry's guid must not be null, since
        // equals is called on it.
        if ((channelItem != null) && (channelItem.getGuid().equals(this.item.getGuid())))
        {
          fragment.items.remove(entry);
          // Removing directly from the list is only followed by break, so iteration never resumes
          // on the changed list.
          break;
        }
      }
    }
    fragment.adapter.notifyDataSetChanged();
    fragment.listView.invalidateViews();
  }
}
