package com.dalterel.android.common.timing;

/**
 * Hands out the DateSource that callers should read the date from.
 */
public interface DateSourceProvider {
    DateSource getDateSource();
}
