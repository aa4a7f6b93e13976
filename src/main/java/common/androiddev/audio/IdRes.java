package common.androiddev.audio;

/**
 * Holds fixed integer ids kept as constants.
 */
public final class IdRes {
	public static final int idPrimary = 2131361793;
	public static final int idSecondary = 2131361792;
}
