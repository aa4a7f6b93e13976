/*
 * Holds what the pager adapter needs to build one tab's page: the fragment class it instantiates
 * and the argument bundle given to that fragment.
 */
package common.androiddev.audio.ui;

import android.os.Bundle;

final class TabInfo
{
    
    final Class                 fragmentClass;
    final Bundle                args;
    final MainTabPagerAdapter pagerAdapter;
    private final String        tag;
    
    TabInfo(MainTabPagerAdapter adapter, String tag, Class fragmentClass, Bundle args)
    {
        pagerAdapter = adapter;
        this.tag = tag;
        this.fragmentClass = fragmentClass;
        this.args = args;
    }
    
}
