/*
 * Pull-to-refresh callback for an item list fragment; each pull calls the fragment's prepareData,
 * ignoring which view was pulled.
 */
package com.dalterel.speedpod.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class ItemListRefreshListener
  implements PullToRefreshBase.OnRefreshListener
{
  final ItemListBaseFragment fragment;

  ItemListRefreshListener(ItemListBaseFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onRefresh(PullToRefreshBase refreshView)
  {
    fragment.prepareData();
  }
}
