/*
 * Names four string resource ids for the compat code, each holding the same int as its R.string
 * field.
 */
package common.androiddev.compat;

import com.dalterel.englishpod.R;

/**
 * Re-exports the string ids from R.
 */
public final class Strings {
    public static final int pullToRefresh = R.string.pullToRefresh;
    public static final int refreshing = R.string.refreshing;
    public static final int releaseToRefresh = R.string.releaseToRefresh;
    public static final int tapToRefresh = R.string.tapToRefresh;
}
