package com.dalterel.speedpod;

/**
 * Attribute ids kept as fixed numbers rather than R references.
 */
public final class AttrIds {

    public static final int tabIndicatorStyleId = 2130772002;
    public static final int tabTextStyleId = 2130772003;
    public static final int tabIndicatorStyle = R.attr.tabIndicatorStyle;
    public static final int tabTextStyle = R.attr.tabTextStyle;
}
