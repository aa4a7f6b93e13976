/*
 * Holds string resource ids copied from R.string, each field named after its resource, so screens
 * can pass them to dialog builders and other calls that take an id. Renaming or removing a string
 * resource breaks the matching line here when the app is compiled.
 */
package com.dalterel.speedpod;

/**
 * Re-exports string resource ids from R.
 */
public final class AppStrings {
    public static final int download_title = R.string.download_title;
    public static final int noSpaceLeft = R.string.noSpaceLeft;
    public static final int account_required = R.string.account_required;
    public static final int aquaGrayDark = R.string.aquaGrayDark;
    public static final int aquaGrayLight = R.string.aquaGrayLight;
    public static final int articleNotice = R.string.articleNotice;
    public static final int articleTitle = R.string.articleTitle;
    public static final int installPlayerMessage = R.string.installPlayerMessage;
    public static final int installPlayerTitle = R.string.installPlayerTitle;
    /**
     * noDictionary is the message that ArticleView.lookupWord passes to DictionaryLauncher along
     * with the selected word.
     */
    public static final int noDictionary = R.string.noDictionary;
    /**
     * ok and cancel label the buttons of both the install-player dialog in ArticleView and the
     * cancel-download dialog in ChannelItemListAdapter, so changing either text changes both
     * dialogs.
     */
    public static final int cancel = R.string.cancel;
    public static final int cancelDownloadMessage = R.string.cancelDownloadMessage;
    public static final int cancelDownloadTitle = R.string.cancelDownloadTitle;
    public static final int classicBlack = R.string.classicBlack;
    public static final int classicWhite = R.string.classicWhite;
    public static final int itemMenuTitle = R.string.itemMenuTitle;
    public static final int menu_title = R.string.menu_title;
    public static final int ok = R.string.ok;
    public static final int quotesHeader = R.string.quotesHeader;
    public static final int quotesTitle = R.string.quotesTitle;
    public static final int setNicknamePrompt = R.string.setNicknamePrompt;
    public static final int tab_favorites = R.string.tab_favorites;
    public static final int tab_feeds = R.string.tab_feeds;
    public static final int tab_latest = R.string.tab_latest;
    public static final int toastMessage = R.string.toastMessage;
}
