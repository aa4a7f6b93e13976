/*
 * Click handler for the list's header that ignores clicks while a refresh is running.
 */
package common.androiddev.legacy.widget;

import android.view.View;

/**
 * ヘッダのタップで更新を開始する
 */
final class PullToRefreshClickListener
	implements View.OnClickListener {

	@Override
	public final void onClick(View view) {
        if(listView.refreshState != PullToRefreshListView.REFRESHING) {
            // The state switches to refreshing first, so the listener runs with it set and any
            // further tap is ignored.
            listView.startRefreshing();
            listView.notifyRefresh();
        }
	}

    PullToRefreshClickListener(PullToRefreshListView listView) {
        this.listView = listView;
    }

    final PullToRefreshListView listView;
}
