package com.dalterel.speedpod;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code under Robolectric (whose default shadow keeps the tabs in a list and
 * puts their indicators on the TabHost instead of its TabWidget). Use with
 * {@code @Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})}.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/** TabSpec's own code as well. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
