/*
 * The drawer's state is one offset, in pixels, measured from the closed edge: 0 when closed and
 * range() when open. onLayout places the handle and panel from that offset, using
 * animationPosition while an animation runs. Animation is a chain of MSG_ANIMATE messages, each of
 * which moves the offset by velocity times elapsed time. The chain stops at either end through
 * setExpanded, which sets visibility and fires the open or close listener only when the state
 * really changes. The children are looked up lazily, so calls made before inflation finishes do
 * nothing.
 */
package common.androiddev.legacy.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sliding drawer whose panel can come in from any side. Its first child is the handle and its
 * second the panel (content); android:gravity (top, bottom, left, right; bottom by default) names
 * the side the panel sits on. A click on the handle opens or closes the panel, animated unless
 * animateOnClick is off, and nothing happens while the drawer is locked.
 */
public class MultiDirectionSlidingDrawer
	extends ViewGroup {

	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
	static final int MSG_ANIMATE = 1000;
	/**
	 * Integer division makes this 16 ms between frames.
	 */
	private static final int ANIMATION_FRAME_DURATION = 1000 / 60;
	/** Panel speed while animating, in pixels per second. */
	private static final float ANIMATION_VELOCITY = 1000f;

	boolean locked;
	boolean animateOnClick = true;

	private final int gravity;
	private View handle;
	private View content;
	private boolean expanded;
	private boolean animating;
	/**
	 * Handle offset from the closed edge while animating; doAnimation stops once it reaches 0 or
	 * range().
	 */
	private float animationPosition;
	private float animationVelocity;
	private long animationLastTime;
	private final DrawerHandler handler = new DrawerHandler(this);

	private DrawerListener openListener;
	private DrawerStateListener closeListener;
	private DrawerAnimationListener scrollListener;

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// With no attribute set, or no android:gravity in it, the panel sits at the bottom.
		int g = (attrs == null) ? Gravity.BOTTOM : attrs.getAttributeIntValue(ANDROID_NS, "gravity", Gravity.BOTTOM);
		// A combined value such as top|left (0x30|0x03 = 0x33) matches no single case in onLayout.
		// It is therefore laid out as bottom, and isVertical treats it as vertical.
		gravity = g & (Gravity.VERTICAL_GRAVITY_MASK | Gravity.HORIZONTAL_GRAVITY_MASK);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findChildren();
	}

	private void findChildren() {
		// This runs at most once. The first two children become the handle and the panel, and any
		// further children are neither measured nor laid out. With fewer than two children,
		// layout, range and animation all return early.
		if (handle == null && getChildCount() >= 2) {
			handle = getChildAt(0);
			content = getChildAt(1);
			handle.setOnClickListener(new DrawerClickListener(this));
			content.setVisibility(expanded ? View.VISIBLE : View.GONE);
		}
	}

	private boolean isVertical() {
		// Any gravity other than exactly LEFT or RIGHT, including the bottom default, slides along
		// the vertical axis.
		return gravity != Gravity.LEFT && gravity != Gravity.RIGHT;
	}

	/** How far the panel travels between closed and open. */
	private int range() {
		if (handle == null) return 0;
		// For a bottom drawer 400 px tall with a 50 px handle, the range is 350, so the handle
		// travels from offset 0 to 350.
		return isVertical() ? getHeight() - handle.getMeasuredHeight() : getWidth() - handle.getMeasuredWidth();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		findChildren();
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (handle != null) {
			measureChild(handle, widthMeasureSpec, heightMeasureSpec);
			if (isVertical()) {
				// The panel gets exactly the space the handle leaves along the sliding axis and
				// the full size across it. Math.max keeps that size from going negative when the
				// handle is larger than the drawer.
				content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(Math.max(0, height - handle.getMeasuredHeight()), MeasureSpec.EXACTLY));
			} else {
				content.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - handle.getMeasuredWidth()), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (handle == null) return;
		int width = r - l;
		int height = b - t;
		int handleWidth = handle.getMeasuredWidth();
		int handleHeight = handle.getMeasuredHeight();
		// While animating, the offset follows animationPosition truncated to whole pixels;
		// otherwise it snaps to 0 or range().
		int offset = animating ? (int) animationPosition : (expanded ? range() : 0);
		int handleLeft;
		int handleTop;
		int contentLeft;
		int contentTop;
		switch (gravity) {
		case Gravity.TOP:
			handleLeft = (width - handleWidth) / 2;
			handleTop = offset;
			contentLeft = 0;
			// The panel hangs above the handle. At offset 0 it lies wholly above the top edge; at
			// range() its top reaches 0, because its height equals the range.
			contentTop = handleTop - content.getMeasuredHeight();
			break;
		case Gravity.LEFT:
			handleLeft = offset;
			handleTop = (height - handleHeight) / 2;
			contentLeft = handleLeft - content.getMeasuredWidth();
			contentTop = 0;
			break;
		case Gravity.RIGHT:
			// The handle moves leftward from the right edge as the offset grows, pulling the panel
			// in behind it.
			handleLeft = width - handleWidth - offset;
			handleTop = (height - handleHeight) / 2;
			contentLeft = handleLeft + handleWidth;
			contentTop = 0;
			break;
		default:
			handleLeft = (width - handleWidth) / 2;
			// At offset 0 the handle sits on the bottom edge with the panel below, outside the
			// view. At range() the handle's top is 0 and the panel fills the rest.
			handleTop = height - handleHeight - offset;
			contentLeft = 0;
			contentTop = handleTop + handleHeight;
			break;
		}
		handle.layout(handleLeft, handleTop, handleLeft + handleWidth, handleTop + handleHeight);
		content.layout(contentLeft, contentTop, contentLeft + content.getMeasuredWidth(), contentTop + content.getMeasuredHeight());
	}

	public void setOnDrawerOpenListener(DrawerListener listener) {
		openListener = listener;
	}

	public void setOnDrawerCloseListener(DrawerStateListener listener) {
		closeListener = listener;
	}

	public void setOnDrawerScrollListener(DrawerAnimationListener listener) {
		scrollListener = listener;
	}

	/** Opens or closes the panel at once. */
	public void toggle() {
		if (expanded) close(); else open();
	}

	public void open() {
		stopAnimation();
		setExpanded(true);
	}

	public void close() {
		stopAnimation();
		setExpanded(false);
	}

	/** Slides the panel open or closed. */
	public void animateToggle() {
		if (expanded) animateClose(); else animateOpen();
	}

	public void animateOpen() {
		// The animation starts from the current resting offset. An already open drawer starts at
		// range(), so the first doAnimation step stops it and no listener fires.
		startAnimation(expanded ? range() : 0, ANIMATION_VELOCITY);
	}

	public void animateClose() {
		// The negative velocity drives the offset towards 0; a closed drawer starts there and
		// stops on the first step.
		startAnimation(expanded ? range() : 0, -ANIMATION_VELOCITY);
	}

	private void startAnimation(float from, float velocity) {
		findChildren();
		if (handle == null) return;
		// Only a fresh animation resets the position and reports its start. Reversing a running
		// animation keeps the position and only replaces the velocity.
		if (!animating) {
			animationPosition = from;
			if (scrollListener != null) scrollListener.onScrollStarted();
		}
		animating = true;
		animationVelocity = velocity;
		// The panel has to be visible for the whole slide, because a closed drawer has it GONE.
		content.setVisibility(View.VISIBLE);
		animationLastTime = SystemClock.uptimeMillis();
		// Removing any pending frame keeps a single message chain, so repeated calls don't make
		// the panel move faster.
		handler.removeMessages(MSG_ANIMATE);
		handler.sendMessageAtTime(handler.obtainMessage(MSG_ANIMATE), animationLastTime + ANIMATION_FRAME_DURATION);
	}

	/** One animation step; DrawerHandler runs it for each MSG_ANIMATE. */
	void doAnimation() {
		if (!animating) return;
		long now = SystemClock.uptimeMillis();
		// At 1000 px/s, a 16 ms gap moves the panel 16 px. Because the elapsed time comes from the
		// clock, a late frame moves further instead of slowing the slide.
		animationPosition += animationVelocity * (now - animationLastTime) / 1000f;
		animationLastTime = now;
		// An overshoot at either end is dropped: setExpanded moves the panel to the exact resting
		// offset.
		if (animationPosition >= range()) {
			stopAnimation();
			setExpanded(true);
		} else if (animationPosition <= 0) {
			stopAnimation();
			setExpanded(false);
		} else {
			requestLayout();
			handler.sendMessageAtTime(handler.obtainMessage(MSG_ANIMATE), now + ANIMATION_FRAME_DURATION);
		}
	}

	private void stopAnimation() {
		handler.removeMessages(MSG_ANIMATE);
		// The end is reported only when an animation was running, so open() or close() on a
		// resting drawer fires no scroll callback.
		if (animating) {
			animating = false;
			if (scrollListener != null) scrollListener.onScrollEnded();
		}
	}

	private void setExpanded(boolean open) {
		findChildren();
		// Listeners fire only on a real change, after layout has been requested, so calling open()
		// on an open drawer notifies no one.
		boolean changed = expanded != open;
		expanded = open;
		if (content != null) content.setVisibility(open ? View.VISIBLE : View.GONE);
		requestLayout();
		invalidate();
		if (changed) {
			if (open && openListener != null) openListener.onDrawerOpened();
			if (!open && closeListener != null) closeListener.onDrawerClosed();
		}
	}
}
