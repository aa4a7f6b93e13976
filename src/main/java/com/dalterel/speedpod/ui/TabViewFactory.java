package com.dalterel.speedpod.ui;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Gives each tab an empty, zero-size content view; the pager shows the real page.
 */
final class TabViewFactory implements TabHost.TabContentFactory {
    private final Context context;

    TabViewFactory(Context context) {
        this.context = context;
    }

    @Override
    public final View createTabContent(String tag) {
        View view = new View(context);
        view.setMinimumWidth(0);
        view.setMinimumHeight(0);
        return view;
    }
}
