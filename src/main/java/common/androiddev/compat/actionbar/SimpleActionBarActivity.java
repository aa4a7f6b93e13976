package common.androiddev.compat.actionbar;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base screen: sets the content view from {@link #getLayoutId()}, and wires the action bar
 * (home, title, busy indicator, the options menu of {@link #createOptionsMenu}) from the hooks
 * that subclasses override.
 */
public abstract class SimpleActionBarActivity extends FragmentActivity {

	/** Screens still open; {@link #prepareExit()} closes them. */
	private static final List<SimpleActionBarActivity> openActivities = new ArrayList<SimpleActionBarActivity>();

	protected Context appContext;

	private ActionBarHelper actionBarHelper;

	protected boolean createOptionsMenu(Menu menu, MenuInflater inflater) {
		return false;
	}

	protected int getLayoutId() {
		return 0;
	}

	protected int getActionBarViewId() {
		return 0;
	}

	protected int getTitleViewId() {
		return 0;
	}

	protected int getTitleResId() {
		return 0;
	}

	protected int getContentViewId() {
		return 0;
	}

	protected int getFragmentContainerId() {
		return 0;
	}

	protected boolean isHomeAsUpEnabled() {
		return false;
	}

	protected boolean isTitleEnabled() {
		return true;
	}

	protected boolean isRefreshEnabled() {
		return true;
	}

	protected boolean isSearchEnabled() {
		return false;
	}

	protected boolean isShareEnabled() {
		return false;
	}

	protected boolean isSettingsEnabled() {
		return false;
	}

	protected boolean isAboutEnabled() {
		return false;
	}

	protected boolean isHomeScreen() {
		return false;
	}

	protected boolean supportsTabs() {
		return false;
	}

	/** The app's version number. */
	protected int getVersionCode() {
		return 0;
	}

	/** The app's build or revision hash. */
	protected String getBuildHash() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = getApplicationContext();
		openActivities.add(this);
		if (getLayoutId() != 0) {
			setContentView(getLayoutId());
		}
		actionBarHelper = new ActionBarHelper(this, getActionBar(), findViewById(getActionBarViewId()));
		if (getTitleResId() != 0) {
			setTitle(getTitleResId());
		}
		ActionBar bar = getActionBar();
		if (bar != null) {
			bar.setDisplayHomeAsUpEnabled(isHomeAsUpEnabled());
			bar.setDisplayShowTitleEnabled(isTitleEnabled());
		}
	}

	/** A layout's fragment tags go to the support fragments (the platform would take them for its own). */
	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		if ("fragment".equals(name)) {
			return onCreateView(name, context, attrs);
		}
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		View titleView = findViewById(getTitleViewId());
		if (titleView instanceof TextView) {
			((TextView) titleView).setText(title);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean shown = createOptionsMenu(menu, getMenuInflater());
		return super.onCreateOptionsMenu(menu) || shown;
	}

	@Override
	protected void onDestroy() {
		openActivities.remove(this);
		super.onDestroy();
	}

	public ActionBarHelper getActionBarHelper() {
		return actionBarHelper;
	}

	/** The busy indicator, the same one that {@link ActionBarHelper#setProgressVisible} shows. */
	public ActionBarHelper getLoadingIndicator() {
		return actionBarHelper;
	}

	/** Closes the screens still open, before the main screen finishes. */
	public static void prepareExit() {
		for (SimpleActionBarActivity activity : new ArrayList<SimpleActionBarActivity>(openActivities)) {
			activity.finish();
		}
	}
}
