/*
 * Holds layout resource ids copied from R.layout under the same names; ArticleView uses
 * article_view as its content layout.
 */
package com.dalterel.speedpod;

/**
 * Re-exports layout resource ids from R.
 */
public final class LayoutIds {
    public static final int download_list = R.layout.download_list;
    public static final int download_notification = R.layout.download_notification;
    public static final int article_view = R.layout.article_view;
    public static final int activityChannelMain = R.layout.activityChannelMain;
    /**
     * channel_row is inflated for the child rows of ChannelExpandableListAdapter, while channelRow
     * is a separate layout; the two are not interchangeable.
     */
    public static final int channel_row = R.layout.channel_row;
    /**
     * channelItemRow is inflated by ChannelItemListAdapter.getView, which looks up its title,
     * date, size, buttons and rating bar by id, so those views must stay in this layout.
     */
    public static final int channelItemRow = R.layout.channelItemRow;
    public static final int channelRow = R.layout.channelRow;
    public static final int fragmentChannelInfo = R.layout.fragmentChannelInfo;
    public static final int fragmentChannelItemList = R.layout.fragmentChannelItemList;
    public static final int fragmentFavoriteChannelList = R.layout.fragmentFavoriteChannelList;
    public static final int imageDialog = R.layout.imageDialog;
    public static final int item_row = R.layout.item_row;
    public static final int latest_item_list = R.layout.latest_item_list;
    public static final int listviewCategory = R.layout.listviewCategory;
    public static final int listviewChannel = R.layout.listviewChannel;
    public static final int quoteItem = R.layout.quoteItem;
    public static final int quotesActivity = R.layout.quotesActivity;
    public static final int quoteWrite = R.layout.quoteWrite;
    public static final int speed_pod = R.layout.speed_pod;
}
