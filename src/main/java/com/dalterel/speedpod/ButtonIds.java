/*
 * Re-exports the play and next button view ids from R under stable names.
 */
package com.dalterel.speedpod;

public final class ButtonIds {
    public static final int playButtonId = R.id.homeone_play;
    public static final int nextButtonId = R.id.homeone_next;
}
