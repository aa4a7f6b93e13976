/*
 * Keeps a TabHost and a ViewPager on the same position, and creates each page's fragment from a
 * recorded class. The constructor registers this object as the tab-change listener, the pager
 * adapter and the page-change listener. addTab appends to both the TabInfo list and the TabHost in
 * one call, so position i always matches tab i. Selecting a tab moves the pager, and swiping the
 * pager selects the tab.
 */
package com.dalterel.speedpod.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;

public final class TabPagerAdapter extends FragmentPagerAdapter
        implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {

    private final ArrayList tabs = new ArrayList();
    private final Context context;
    private final TabHost tabHost;
    private final ViewPager viewPager;

    public TabPagerAdapter(FragmentActivity activity, TabHost tabhost, ViewPager viewpager) {
        super(activity.getSupportFragmentManager());
        context = activity;
        tabHost = tabhost;
        viewPager = viewpager;
        tabHost.setOnTabChangedListener(this);
        viewPager.setAdapter(this);
        viewPager.setOnPageChangeListener(this);
    }
    
    public final void addTab(android.widget.TabHost.TabSpec tabspec, Class fragmentClass) {
        // TabHost requires content for every spec, so a TabViewFactory is set here. The spec's tag
        // is kept in the TabInfo.
        TabInfo tabinfo = new TabInfo(tabspec.setContent(new TabViewFactory(context)).getTag(), fragmentClass);
        tabs.add(tabinfo);
        tabHost.addTab(tabspec);
        // Tells the pager that the page count has grown.
        notifyDataSetChanged();
    }

    public final int getCount() {
        return tabs.size();
    }

    public final Fragment getItem(int i) {
        TabInfo tabinfo = (TabInfo)tabs.get(i);
        // FragmentPagerAdapter calls this only when no fragment exists yet for that position.
        return Fragment.instantiate(context, tabinfo.fragmentClass.getName(), tabinfo.args);
    }

    public final void onPageScrollStateChanged(int i) {
    }

    public final void onPageScrolled(int i, float f, int j) {
    }

    public final void onPageSelected(int i) {
        TabWidget tabwidget = tabHost.getTabWidget();
        int focusability = tabwidget.getDescendantFocusability();
        // Blocking descendants stops the tab widget from taking focus during the change, and the old
        // value is restored afterwards.
        tabwidget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        tabHost.setCurrentTab(i);
        tabwidget.setDescendantFocusability(focusability);
    }

    public final void onTabChanged(String tabId) {
        viewPager.setCurrentItem(tabHost.getCurrentTab());
    }
}
