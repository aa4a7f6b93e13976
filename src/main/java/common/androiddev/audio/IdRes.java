package common.androiddev.audio;

/**
 * Holds fixed integer ids kept as constants.
 */
public final class IdRes {
	public static final int tune_modes = 2131361793;
	public static final int speeds = 2131361792;
}
