/*
 * Builds a SocialIntegration by loading the Social class by name, creating it with its no-argument
 * constructor and handing it the context; any failure along the way is printed and yields null.
 */
package com.dalterel.speedpod;

import android.content.Context;

public final class SocialFactory {
    public static SocialIntegration create(Context context) {
        SocialIntegration social = null;
        try {
            Class type = Class.forName("com.evtetro.simplegae.ui.member.Social");
            social = (SocialIntegration)type.newInstance();
            social.setContext(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return social;
    }
}
