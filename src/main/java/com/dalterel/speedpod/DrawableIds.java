/*
 * Holds drawable resource ids copied from R.drawable under the same names, for the list adapters
 * and dialogs to set on image views.
 */
package com.dalterel.speedpod;

/**
 * Re-exports drawable resource ids from R.
 */
public final class DrawableIds {
    public static final int notification_icon = R.drawable.notification_icon;
    public static final int alertIcon = R.drawable.alertIcon;
    public static final int aquaGrayPrimary = R.drawable.aquaGrayPrimary;
    public static final int aquaGraySecondary = R.drawable.aquaGraySecondary;
    public static final int audioBadge = R.drawable.audioBadge;
    public static final int avatarDefault = R.drawable.avatarDefault;
    public static final int avatarLoading = R.drawable.avatarLoading;
    /**
     * blank is set on an image view before each new load, so a recycled row shows nothing from its
     * previous item while the new image arrives.
     */
    public static final int blank = R.drawable.blank;
    public static final int marker_on = R.drawable.marker_on;
    /**
     * no_image, not noImage, is the one the channel adapters show for an empty link or a failed
     * decode.
     */
    public static final int no_image = R.drawable.no_image;
    public static final int noImage = R.drawable.noImage;
    public static final int placeholder = R.drawable.placeholder;
    public static final int playIcon = R.drawable.playIcon;
    public static final int playingIcon = R.drawable.playingIcon;
    public static final int status_on = R.drawable.status_on;
    public static final int tab_favorites = R.drawable.tab_favorites;
    public static final int tab_feeds = R.drawable.tab_feeds;
    public static final int tab_latest = R.drawable.tab_latest;
    public static final int videoBadge = R.drawable.videoBadge;
}
