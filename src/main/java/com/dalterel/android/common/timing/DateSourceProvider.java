package com.dalterel.android.common.timing;

/**
 * Loads the DateSource for PoweredActivity and PoweredTabActivity, on their loader thread.
 */
public interface DateSourceProvider {
    DateSource getDateSource();
}
