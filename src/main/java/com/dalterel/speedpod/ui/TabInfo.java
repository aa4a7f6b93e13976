/*
 * Pairs a tab tag with the fragment class shown for it. args is always null, so tab fragments are
 * created without arguments.
 */
package com.dalterel.speedpod.ui;

import android.os.Bundle;

final class TabInfo {
    final Class fragmentClass;
    final Bundle args;
    private final String tag;

    TabInfo(String tag, Class fragmentClass) {
        this.tag = tag;
        this.fragmentClass = fragmentClass;
        args = null;
    }
}
