package common.androiddev.audio;

/**
 * Has no members and is referenced nowhere in these files.
 */
public final class Reserved {
}
