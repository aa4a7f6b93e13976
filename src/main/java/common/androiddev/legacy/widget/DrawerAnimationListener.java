package common.androiddev.legacy.widget;

/**
 * Hears the sliding drawer start and end moving its panel.
 */
public interface DrawerAnimationListener {
	void onScrollStarted();

	void onScrollEnded();
}
