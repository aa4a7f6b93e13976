package common.androiddev.legacy.widget;

/**
 * Marker type with no methods.
 */
public interface DrawerStateListener {
}
