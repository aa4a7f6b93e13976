package common.androiddev.audio;

/**
 * An empty class that nothing uses.
 */
public final class Reserved {
}
