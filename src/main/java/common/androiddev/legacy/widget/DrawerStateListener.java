package common.androiddev.legacy.widget;

/**
 * Hears the sliding drawer close.
 */
public interface DrawerStateListener {
	void onDrawerClosed();
}
