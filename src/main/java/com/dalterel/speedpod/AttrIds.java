package com.dalterel.speedpod;

/**
 * The tab indicator style attribute ids, written as fixed numbers and re-exported from R.
 */
public final class AttrIds {

    public static final int tabIndicatorStyleId = 2130772002;
    public static final int tabTextStyleId = 2130772003;
    public static final int tabIndicatorStyle = R.attr.tabIndicatorStyle;
    public static final int tabTextStyle = R.attr.tabTextStyle;
}
