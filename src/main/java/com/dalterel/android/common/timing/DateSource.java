package com.dalterel.android.common.timing;

import java.util.Date;

/**
 * Supplies the current date, so callers can be given a substitute clock.
 */
public interface DateSource {
    Date getDate();
}
