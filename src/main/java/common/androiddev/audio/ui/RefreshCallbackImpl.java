/*
 * Tab refresh callback that asks AudioListActivity to reload its list through the static
 * refreshList.
 */
package common.androiddev.audio.ui;

final class RefreshCallbackImpl  implements TabRefreshListener
{
  final AudioListActivity activity;

  RefreshCallbackImpl(AudioListActivity activity)
  {
    this.activity = activity;
  }

  public final void onTabRefresh()
  {
    AudioListActivity.refreshList(this.activity);
  }
}
