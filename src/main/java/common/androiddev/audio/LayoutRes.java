package common.androiddev.audio;

/**
 * Menu ids, written as their pinned numbers.
 */
public final class LayoutRes {
	public static final int layoutPrimary = 2131427333;
	public static final int speed_pod = 2131427330;
}
