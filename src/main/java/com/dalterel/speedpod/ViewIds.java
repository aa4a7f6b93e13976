/*
 * Re-exports the item list row view ids and the two action array ids from R under stable names.
 */
package com.dalterel.speedpod;

public final class ViewIds {
    public static final int itemTitleId = R.id.itemTitle;
    public static final int itemDateId = R.id.itemDate;
    public static final int itemImageId = R.id.itemImage;
    public static final int itemListActions = R.array.itemListActions;
    public static final int itemActions = R.array.itemActions;
}
