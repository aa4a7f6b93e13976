/*
 * Keeps a TabHost and a ViewPager in step and supplies the pager's fragments. addTab records one
 * TabInfo per tab in the same order the TabHost receives its tabs, so a tab index is also a page
 * index, and getItem builds that page's fragment from the class and arguments stored for it. A tab
 * change moves the pager, and a page swipe moves the tab. A tab change also notifies the refresh
 * listeners and shows or hides the activity's media fragment.
 */
package common.androiddev.audio.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import common.androiddev.audio.PlayMode;

import java.util.ArrayList;
import java.util.Iterator;

public final class MainTabPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener,
TabHost.OnTabChangeListener
{

    /**
     * Holds TabInfo entries in index order matching the TabHost's tabs and the pager's pages;
     * getCount is its size.
     */
    private final ArrayList     tabs = new ArrayList();
    final MainTabActivity      activity;
    private final Context       context;
    private final TabHost       tabHost;
    private final ViewPager     viewPager;

    public MainTabPagerAdapter(MainTabActivity activity, FragmentActivity fragmentactivity, TabHost tabhost, ViewPager viewpager)
    {
        // The adapter registers itself with both views during construction, so it must exist
        // before any tab is added.
        super(fragmentactivity.getSupportFragmentManager());
        this.activity = activity;
        context = fragmentactivity;
        tabHost = tabhost;
        viewPager = viewpager;
        tabHost.setOnTabChangedListener(this);
        viewPager.setAdapter(this);
        viewPager.setOnPageChangeListener(this);
    }

    public final void addTab(android.widget.TabHost.TabSpec tabspec, Class fragmentClass, Bundle args)
    {
        // TabHost rejects a spec that has no content, so the placeholder factory is set before
        // tabHost.addTab.
        tabspec.setContent(new DummyTabContentFactory(this, context));
        tabs.add(new TabInfo(this, tabspec.getTag(), fragmentClass, args));
        tabHost.addTab(tabspec);
        // Tells the pager that getCount grew, so the new page can be created.
        notifyDataSetChanged();
    }

    @Override
    public final int getCount()
    {
        return tabs.size();
    }

    @Override
    public final Fragment getItem(int pos)
    {
        TabInfo tabinfo = (TabInfo) tabs.get(pos);
        // FragmentPagerAdapter calls this only when it holds no fragment for the position. The
        // class is instantiated by name, so it needs a public no-argument constructor.
        return Fragment.instantiate(context, tabinfo.fragmentClass.getName(), tabinfo.args);
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public final void onPageSelected(int pos)
    {
        TabWidget tabwidget = tabHost.getTabWidget();
        int focusability = tabwidget.getDescendantFocusability();
        // Blocks focus inside the tab widget while the tab switches, then restores the earlier
        // setting. setCurrentTab calls back onTabChanged, which sets the pager to the page it
        // already shows. Both views ignore a switch to their current item, so the two listeners do
        // not loop.
        tabwidget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        tabHost.setCurrentTab(pos);
        tabwidget.setDescendantFocusability(focusability);
    }

    /**
     * Moves the pager to the selected tab. On tab index 1, every listener in
     * MainTabActivity.instances gets onTabRefresh. In TUNE mode with a media fragment present,
     * that fragment is hidden on tab 0 and shown on every other tab, through one committed
     * transaction.
     */
    @Override
    public final void onTabChanged(String tabId)
    {
        // タブ選択時に実行される。フラグメントの切り替えに応じたUIやの切り替えを行う
        int currentTab = tabHost.getCurrentTab();
        viewPager.setCurrentItem(currentTab);
        if (currentTab == 1) {
            Iterator iterator = MainTabActivity.instances.iterator();
            while (iterator.hasNext())
                ((TabRefreshListener) iterator.next()).onTabRefresh();
        }
        if (activity.playerMode == PlayMode.TUNE && activity.mediaFragment != null) {
            FragmentTransaction fragmenttransaction = activity.getSupportFragmentManager().beginTransaction();
            if (currentTab == 0) {
                fragmenttransaction.hide(activity.mediaFragment);
            } else {
                fragmenttransaction.show(activity.mediaFragment);
            }
            fragmenttransaction.commit();
        }
    }

}
