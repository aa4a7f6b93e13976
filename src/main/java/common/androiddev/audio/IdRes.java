package common.androiddev.audio;

/**
 * The string-array ids of the player dialogs, written as their pinned numbers.
 */
public final class IdRes {
	public static final int tune_modes = 2131361793;
	public static final int speeds = 2131361792;
}
