package common.androiddev.audio;

/**
 * Holds fixed integer layout ids kept as constants.
 */
public final class LayoutRes {
	public static final int layoutPrimary = 2131427333;
	public static final int speed_pod = 2131427330;
}
