/*
 * Stand-in for the pull-to-refresh widget library (com.handmark.pulltorefresh.library), whose
 * obfuscated build the app calls. A small working widget: a header over a refreshable view; pulling
 * the view down from its top past the header's height and letting go starts a refresh.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase extends LinearLayout {

    /** Told when the user pulls far enough and lets go. */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshBase refreshView);
    }

    private final TextView header;
    private final View refreshableView;
    private final int touchSlop;
    private final int threshold;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean pulling;
    private float downY;

    protected PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The trigger distance is a fixed 48 dp, whereas the library measures it against its
        // header's size; only pulling down from the top is handled, not pulling from the end.
        threshold = (int) (48 * context.getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, threshold));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract View createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its first row at the top. */
    protected abstract boolean isReadyForPull();

    public final View getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener l) {
        listener = l;
    }

    /** Ends a refresh: the header goes away. */
    public final void onRefreshComplete() {
        refreshing = false;
        pulling = false;
        header.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downY = ev.getY();
            pulling = false;
            break;
        case MotionEvent.ACTION_MOVE:
            if (isReadyForPull() && ev.getY() - downY > touchSlop) {
                pulling = true;
            }
            break;
        default:
            break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return false;
        }
        float distance = ev.getY() - downY;
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            // The header only appears and changes its text; it does not follow the finger, whereas
            // the library's header slides with the pull and springs back with an animation.
            header.setVisibility(VISIBLE);
            header.setText(distance >= threshold ? "Release to refresh" : "Pull to refresh");
            return true;
        case MotionEvent.ACTION_UP:
            pulling = false;
            if (distance >= threshold) {
                refreshing = true;
                header.setVisibility(VISIBLE);
                header.setText("Refreshing...");
                if (listener != null) {
                    listener.onRefresh(this);
                }
            } else {
                header.setVisibility(GONE);
            }
            return true;
        case MotionEvent.ACTION_CANCEL:
            pulling = false;
            header.setVisibility(GONE);
            return true;
        default:
            return true;
        }
    }
}
