package com.dalterel.speedpod.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A pull-to-refresh gesture reloads the fragment's data.
 */
final class ItemListRefreshListener
  implements PullToRefreshBase.OnRefreshListener
{
  final ItemListBaseFragment fragment;

  ItemListRefreshListener(ItemListBaseFragment paramItemListBaseFragment)
  {
    this.fragment = paramItemListBaseFragment;
  }

  @Override
  public final void onRefresh(PullToRefreshBase paramPullToRefreshBase)
  {
    fragment.prepareData();
  }
}
