/*
 * Gives the compat code fixed names for view ids, each holding the same int as its R.id field.
 */
package common.androiddev.compat;

import com.dalterel.englishpod.R;

/**
 * Re-exports the view ids from R.
 */
public final class Ids {
    /**
     * Holds R.id.list, the same value as ViewIds.list in the audio package.
     */
    public static final int list = R.id.list;
    public static final int refreshArrowImage = R.id.refreshArrowImage;
    public static final int refreshLastUpdatedText = R.id.refreshLastUpdatedText;
    public static final int refreshProgress = R.id.refreshProgress;
    public static final int refreshStatusText = R.id.refreshStatusText;
    public static final int webView = R.id.webView;
}
