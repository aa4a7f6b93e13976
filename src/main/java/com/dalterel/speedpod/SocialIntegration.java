/*
 * Reads and toggles the Facebook and Twitter settings and their keys, using the Context that
 * setContext supplies first.
 */
package com.dalterel.speedpod;

import android.content.Context;

public interface SocialIntegration {
    void setContext(Context context);
    boolean isFacebookEnabled();
    void setFacebookEnabled(boolean enabled);
    String getFacebookAppID();
    boolean isTwitterEnabled();
    void setTwitterEnabled(boolean enabled);
    String getTwitterKey();
    String getTwitterConsumerKey();
}
