/*
 * The pager adapter calls this on each listener when tab index 1 is selected.
 */
package common.androiddev.audio.ui;

public interface TabRefreshListener 
{

    void onTabRefresh();
    
}
