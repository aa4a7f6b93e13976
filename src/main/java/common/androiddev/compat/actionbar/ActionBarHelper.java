/*
 * Creates one indeterminate ProgressBar, hidden at first. It goes into the platform ActionBar as
 * its custom view, at the end and vertically centred, or into the given layout view when there is
 * no bar. If there is no bar and the layout view is not a ViewGroup, the progress bar is attached
 * nowhere, and showing it has no visible effect. The three public setters all only switch its
 * visibility.
 */
package common.androiddev.compat.actionbar;

import android.app.ActionBar;
import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Shows or hides the action bar's busy indicator while a screen refreshes or loads.
 */
public class ActionBarHelper {

	/**
	 * The one progress view owned by this helper; every setter below changes only its visibility.
	 */
	private final ProgressBar progress;

	/**
	 * Package-private, so only classes in this package can build a helper.
	 */
	ActionBarHelper(Activity activity, ActionBar bar, View layoutBar) {
		progress = new ProgressBar(activity);
		progress.setIndeterminate(true);
		// GONE, not INVISIBLE, so the hidden bar takes no space in the action bar or the layout.
		progress.setVisibility(View.GONE);
		if (bar != null) {
			// setCustomView sets this progress bar as the bar's custom view.
			bar.setCustomView(progress, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
					ActionBar.LayoutParams.WRAP_CONTENT, android.view.Gravity.END | android.view.Gravity.CENTER_VERTICAL));
			// A custom view is drawn only while the show-custom option is on; without this call
			// the progress bar would never appear.
			bar.setDisplayShowCustomEnabled(true);
		} else if (layoutBar instanceof android.view.ViewGroup) {
			((android.view.ViewGroup) layoutBar).addView(progress);
		}
	}

	/**
	 * Same effect as setProgressVisible.
	 */
	public void setRefreshing(boolean refreshing) {
		setProgressVisible(refreshing);
	}

	public void setProgressVisible(boolean visible) {
		progress.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Also only toggles the progress bar; the action bar itself is neither shown nor hidden.
	 */
	public void setVisible(boolean visible) {
		setProgressVisible(visible);
	}
}
