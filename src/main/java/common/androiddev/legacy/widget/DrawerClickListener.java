/*
 * On a click, toggles the drawer unless it is locked, with animation when the drawer's
 * animateOnClick flag is set.
 */
package common.androiddev.legacy.widget;

import android.view.View;

final class DrawerClickListener
	implements View.OnClickListener {
	
	@Override
	public final void onClick(View view) {
		if(!drawer.locked) {
			if(drawer.animateOnClick) {
				drawer.animateToggle();
			} else {
				drawer.toggle();
			}
		}
	}

    DrawerClickListener(MultiDirectionSlidingDrawer drawer) {
    	this.drawer = drawer;
    }

	final MultiDirectionSlidingDrawer drawer;
}
