package common.androiddev.legacy.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Runs drawer.doAnimation on this handler's thread when it gets MSG_ANIMATE; other messages are
 * ignored.
 */
final class DrawerHandler
extends Handler {

	@Override
	public final void handleMessage(Message message) {
		switch(message.what) {
		default: return;
		case MultiDirectionSlidingDrawer.MSG_ANIMATE:
			drawer.doAnimation();
			break;
		}
	}

	DrawerHandler(MultiDirectionSlidingDrawer drawer) {
		super();
		this.drawer = drawer;
	}

	final MultiDirectionSlidingDrawer drawer;
}
