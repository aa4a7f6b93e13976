package common.androiddev.compat;

import com.dalterel.englishpod.R;

/**
 * Re-exports the layout ids from R.
 */
public final class Layouts {
    public static final int listFragment = R.layout.listFragment;
    public static final int pullToRefreshHeader = R.layout.pullToRefreshHeader;
}
