/*
 * Gives each TabHost tab an empty view with zero minimum size. The TabHost needs content for every
 * tab, while the pager's fragments supply what is actually shown.
 */
package common.androiddev.audio.ui;

import android.content.Context;
import android.view.View;

final class DummyTabContentFactory implements android.widget.TabHost.TabContentFactory
{

    final MainTabPagerAdapter adapter;
    private final Context       context;

    public DummyTabContentFactory(MainTabPagerAdapter adapter, Context context)
    {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public final View createTabContent(String tag)
    {
        View view = new View(context);
        view.setMinimumWidth(0);
        view.setMinimumHeight(0);
        return view;
    }
}
