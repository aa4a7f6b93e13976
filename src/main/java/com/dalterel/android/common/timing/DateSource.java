package com.dalterel.android.common.timing;

import java.util.Date;

/**
 * Data that PoweredActivity and PoweredTabActivity load in the background and cache, with its date.
 */
public interface DateSource {
    Date getDate();
}
