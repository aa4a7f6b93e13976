package com.dalterel.speedpod;

/**
 * Re-exports array resource ids from R.
 */
public final class ArrayIds {
    public static final int itemMenuOptions = R.array.itemMenuOptions;
}
