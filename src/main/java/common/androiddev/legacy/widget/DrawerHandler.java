package common.androiddev.legacy.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Runs drawer.onPostSync on this handler's thread when it gets message 1000; other messages are
 * ignored.
 */
final class DrawerHandler
extends Handler {

	@Override
	public final void handleMessage(Message message) {
		switch(message.what) {
		default: return;
		case 1000:
			drawer.onPostSync();
			break;
		}
	}

	DrawerHandler(MultiDirectionSlidingDrawer drawer) {
		super();
		this.drawer = drawer;
	}

	final MultiDirectionSlidingDrawer drawer;
}
