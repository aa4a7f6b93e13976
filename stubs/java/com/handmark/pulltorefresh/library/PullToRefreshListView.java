/*
 * Stand-in for the pull-to-refresh library's list (com.handmark.pulltorefresh.library), under the
 * obfuscated member names the app calls: a() resets the header, j() gives the inner ListView,
 * a(OnRefreshListener) sets the listener and p() ends a refresh.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    @Override
    protected boolean isReadyForPull() {
        ListView list = (ListView) getRefreshableView();
        return list.getFirstVisiblePosition() == 0
                && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    /** Puts the header back to its resting state. */
    public final void a() {
        onRefreshComplete();
    }

    /** The inner ListView. */
    public final Object j() {
        return getRefreshableView();
    }

    public final void a(PullToRefreshBase.OnRefreshListener listener) {
        setOnRefreshListener(listener);
    }

    /** Ends a refresh. */
    public final void p() {
        onRefreshComplete();
    }
}
