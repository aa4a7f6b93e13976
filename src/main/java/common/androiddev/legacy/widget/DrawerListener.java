package common.androiddev.legacy.widget;

/**
 * Hears the sliding drawer open.
 */
public interface DrawerListener {
	void onDrawerOpened();
}
