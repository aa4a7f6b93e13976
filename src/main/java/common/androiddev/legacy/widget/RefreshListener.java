package common.androiddev.legacy.widget;

/**
 * Hears a refresh started by a pull or a tap on the header.
 */
public interface RefreshListener {
	void onRefresh();
}
