package com.dalterel.speedpod;

/**
 * Menu ids written as fixed numbers (pinned in res/values/public.xml).
 */
public final class MenuIds {
    public static final int channel_main = 2131427329;
    public static final int layoutSecond = 2131427328;
    public static final int quotes = 2131427332;
    public static final int speed_pod = 2131427330;
}
