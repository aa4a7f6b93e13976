package com.dalterel.speedpod;

/**
 * Layout ids kept as fixed numbers; they are not in ascending order of their names.
 */
public final class LayoutIds2 {
    public static final int layoutFirst = 2131427329;
    public static final int layoutSecond = 2131427328;
    public static final int layoutThird = 2131427332;
    public static final int layoutFourth = 2131427330;
}
