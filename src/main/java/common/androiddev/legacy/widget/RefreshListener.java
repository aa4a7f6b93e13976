package common.androiddev.legacy.widget;

/**
 * Type with no methods.
 */
public interface RefreshListener {
}
