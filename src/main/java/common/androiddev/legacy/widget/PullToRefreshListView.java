/*
 * A ListView whose row 0 is a pull-to-refresh header, kept scrolled out of view with
 * setSelection(1). While a finger drags it into view, onScroll moves refreshState through the pull
 * and release states, and onTouchEvent stretches the header's top padding, then starts a refresh
 * on release. A header tap also starts one. The list is its own scroll listener and forwards each
 * event to the outside one. Callers end a refresh with onRefreshComplete.
 */
package common.androiddev.legacy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.androiddev.compat.Drawables;
import common.androiddev.compat.Ids;
import common.androiddev.compat.Layouts;
import common.androiddev.compat.Strings;

public class PullToRefreshListView
	extends ListView
	implements AbsListView.OnScrollListener {

	private static final String TAG = "PullToRefreshListView";
	
    private final static int TAP_TO_REFRESH = 1;
    private final static int PULL_TO_REFRESH = 2;
    private final static int RELEASE_TO_REFRESH = 3;
    /**
     * Package-visible, unlike the other states, because the header click listener compares
     * refreshState with it.
     */
    final static int REFRESHING = 4;
    
    private LayoutInflater inflater;
    private RelativeLayout headerView;
    private TextView statusText;
    private ImageView arrowImage;
    private ProgressBar progressBar;
    private TextView lastUpdatedText;
    private RotateAnimation flipUpAnimation;
    private RotateAnimation flipDownAnimation;
    /**
     * Measured once in initView, in pixels; onScroll and onTouchEvent compare the header's bottom
     * edge against it.
     */
    private int headerHeight;
    private int initialPaddingTop;
    private int scrollState;
    private int touchStartY;
    int refreshState;
    /**
     * Set when a fling reaches the header, so later fling frames keep jumping past it; any touch
     * event or an idle scroll state clears it.
     */
    private boolean snapBack;
    
    private RefreshListener refreshListener;
    private AbsListView.OnScrollListener scrollListener;
	
	public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Turns the arrow half a turn about its center in 250 ms; fillAfter keeps it turned, which
        // is where flipDownAnimation starts from.
        flipUpAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(250);
        flipUpAnimation.setFillAfter(true);

        flipDownAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(250);
        flipDownAnimation.setFillAfter(true);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated against this list for its layout params but not attached; addHeaderView below
        // makes it row 0.
        headerView = (RelativeLayout) inflater.inflate(Layouts.pullToRefreshHeader, this, false);

        statusText = (TextView) headerView.findViewById(Ids.refreshStatusText);
        arrowImage = (ImageView) headerView.findViewById(Ids.refreshArrowImage);
        progressBar = (ProgressBar) headerView.findViewById(Ids.refreshProgress);
        lastUpdatedText = (TextView) headerView.findViewById(Ids.refreshLastUpdatedText);

        arrowImage.setMinimumHeight(50);

        // ヘッダタップでも更新するように
        headerView.setOnClickListener(new PullToRefreshClickListener(this));
                
        initialPaddingTop = headerView.getPaddingTop();
        refreshState = TAP_TO_REFRESH;
        addHeaderView(headerView);
        // Goes to the superclass because the override below only stores an outside listener; the
        // list registers itself here and forwards.
        super.setOnScrollListener(this);

        // ヘッダの高さを測る
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        if (params == null) {
        	params = new ViewGroup.LayoutParams(
        			ViewGroup.LayoutParams.FILL_PARENT,
        			ViewGroup.LayoutParams.WRAP_CONTENT
        	);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        int paramsHeight = params.height;
        int childHeightSpec;
        // A fixed height, say 80, gives an exact spec of 80; wrap or fill values are not positive
        // and let the content decide.
        if (paramsHeight > 0) {
        	childHeightSpec = View.MeasureSpec.makeMeasureSpec(paramsHeight, View.MeasureSpec.EXACTLY);
        } else {
        	childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        headerView.measure(childWidthSpec, childHeightSpec);

        headerHeight = headerView.getMeasuredHeight();
    }

    // ヘッダの状態をリセット
    private void resetHeader() {
        // Does nothing when already in the tap state, so onScroll can call it on every frame while
        // the header is out of view.
        if(refreshState != TAP_TO_REFRESH) {
            refreshState = TAP_TO_REFRESH;
            resetPadding();
            statusText.setText(Strings.tapToRefresh);
            arrowImage.setImageResource(Drawables.refreshArrow);
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    // 更新中に変更
    public final void startRefreshing() {
        // Undoes any stretched padding so the header sits at its normal height during the refresh.
        resetPadding();
        
        arrowImage.setVisibility(View.GONE);
        arrowImage.setImageDrawable(null);
        progressBar.setVisibility(View.VISIBLE);
        statusText.setText(Strings.refreshing);
        
        refreshState = REFRESHING;
    }
    
    // 引っ張って更新
    public final void notifyRefresh() {
    	Log.d(TAG, "onRefresh");

    	if(refreshListener != null) {
    		refreshListener.onRefresh();
    	}
    }

    public void setOnRefreshListener(RefreshListener listener) {
    	refreshListener = listener;
    }

    // Refresh done: the header goes back to its tap state and out of view
    public void onRefreshComplete() {
    	resetHeader();
    	// Hides the header only when row 0 is showing; a list scrolled further down keeps its
    	// position.
    	if (getFirstVisiblePosition() == 0) {
    		setSelection(1);
    	}
    }

    private void resetPadding() {
		headerView.setPadding(
				headerView.getPaddingLeft(),
				initialPaddingTop,
				headerView.getPaddingRight(),
				headerView.getPaddingBottom()
		);
    }

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// ヘッダ分だけ下へずらす
		setSelection(1);
	}

	@Override
	public void onScroll(
			AbsListView view,
			int firstVisibleItem,
			int visibleItemCount,
			int totalItemCount) {
		
		// Header states change only during a finger-driven scroll and never while a refresh runs.
		if(scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
				&& refreshState != REFRESHING) {

			if(firstVisibleItem == 0) {
				// ヘッダーが見えている
				arrowImage.setVisibility(View.VISIBLE);

				// With headerHeight 60, a bottom edge of 80 or more, or a top at or below the
				// list's top, switches to release, and 79 goes back to pull; the state checks
				// start each arrow animation once per change.
				if((headerView.getBottom() >= (headerHeight + 20)
						|| (headerView.getTop() >= 0))
						&& refreshState != RELEASE_TO_REFRESH) {
					
					statusText.setText(Strings.releaseToRefresh);
					// 余裕を持たせることによって、画面上部まできてから矢印をくるっと回す
					arrowImage.clearAnimation();
					arrowImage.startAnimation(flipUpAnimation);
					refreshState = RELEASE_TO_REFRESH;
					
				} else if (headerView.getBottom() < (headerHeight + 20)
						&& refreshState != PULL_TO_REFRESH) {

					statusText.setText(Strings.pullToRefresh);
					// Coming from the tap state, the arrow was never flipped up, so there is
					// nothing to flip back.
					if(refreshState != TAP_TO_REFRESH) {
						arrowImage.clearAnimation();
						arrowImage.startAnimation(flipDownAnimation);
					}
					refreshState = PULL_TO_REFRESH;
					
				}
			
			// ヘッダーが見えなくなった
			} else {
				arrowImage.setVisibility(View.GONE);
				resetHeader();
			}
			
			
		} else if (scrollState == OnScrollListener.SCROLL_STATE_FLING
				&& firstVisibleItem == 0
				&& refreshState != REFRESHING) {
			// 勝手に移動するのを止める
			setSelection(1);
			// A fling that reaches the header jumps back past it, and snapBack keeps doing so for
			// the rest of that fling.
			snapBack = true;

		} else if (snapBack && scrollState == OnScrollListener.SCROLL_STATE_FLING) {
			// 慣性スクロールしてる部分で先頭が表示ぽい場合の対応
			setSelection(1);
		}

		
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		
		if(this.scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			// 停止したら戻さない
			snapBack = false;
		}
		
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getY();
		snapBack = false;
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStartY = y;
			break;
			
		case MotionEvent.ACTION_UP:
			if (!isVerticalScrollBarEnabled()) {
				setVerticalScrollBarEnabled(true);
			}

			if (getFirstVisiblePosition() == 0 && refreshState != REFRESHING) {
				// The threshold here lacks onScroll's 20-pixel margin, and onScroll must already
				// have set the release state; otherwise a short pull resets the header and hides
				// it.
				if ((headerView.getBottom() >= headerHeight || headerView.getTop() >= 0)
						&& refreshState == RELEASE_TO_REFRESH) {

					// 引っ張って更新
					refreshState = REFRESHING;
					startRefreshing();
					notifyRefresh();

				} else if (headerView.getBottom() < headerHeight || headerView.getTop() <= 0) {
					// 戻す
					resetHeader();
					setSelection(1);
				}
			}
			break;
			
		case MotionEvent.ACTION_MOVE:
			// Only the samples batched into this move are used, not the current position, so a
			// move with no history leaves the padding as it was.
			int historySize = event.getHistorySize();
			for (int i = 0; i < historySize; i++) {
				if (refreshState == RELEASE_TO_REFRESH) {
					// スクロールバーを非表示
					if (isVerticalScrollBarEnabled()) {
						setVerticalScrollBarEnabled(false);
					}

					// 自然な印象になる縮小率(?)
					int topPadding = (int) (((int)event.getHistoricalY(i) - touchStartY - headerHeight) / 1.7);
					
					// Padding is (y - touchStartY - headerHeight) / 1.7, truncated toward zero:
					// start 100, y 300 and height 60 give 140 / 1.7 = 82, while y 130 gives -17.
					headerView.setPadding(
							headerView.getPaddingLeft(),
							topPadding,
							headerView.getPaddingRight(),
							headerView.getPaddingBottom()
					);
				}
			}
			break;
		}
		
		return super.onTouchEvent(event);
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		setSelection(1);
	}
	
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Only stored, never passed up, so this list stays the registered listener; onScroll and
		// onScrollStateChanged forward to it.
		scrollListener = l;
	}
}
