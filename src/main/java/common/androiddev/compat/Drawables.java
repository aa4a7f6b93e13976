package common.androiddev.compat;

import com.dalterel.englishpod.R;

/**
 * Re-exports the drawable ids from R.
 */
public final class Drawables {
    public static final int refreshArrow = R.drawable.refreshArrow;
}
