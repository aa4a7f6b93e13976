/*
 * Stand-in for the AdMaker SDK's banner view (jp.co.nobot.libAdMaker.libAdMaker): shows nothing.
 */
package jp.co.nobot.libAdMaker;

import android.content.Context;
import android.view.View;

public class libAdMaker extends View {
	public libAdMaker(Context context) {
		super(context);
	}

	public void start() {
	}

	public void stop() {
	}

	public void destroy() {
	}
}
