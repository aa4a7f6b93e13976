/*
 * Builds the main screen as three tabs: player, album list and artist list. The tab strip is
 * synced with a ViewPager through MainTabPagerAdapter. The stored play mode chooses the first
 * tab's title and fragment class. The media controller fragment is added hidden, and only when its
 * container is empty. Back, home and the up item finish the activity, and two menu items open web
 * pages. resetTabs returns to the first tab and notifies each UpdateListener.
 */
package common.androiddev.audio.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TabHost;

import common.androiddev.audio.DrawableIds;
import common.androiddev.audio.LayoutRes;
import common.androiddev.audio.PlayMode;
import common.androiddev.audio.StringIds;
import common.androiddev.audio.ViewIds;
import common.androiddev.audio.LayoutIds;
import common.androiddev.audio.a.AppConfig;
import common.androiddev.audio.a.ItemView;
import common.androiddev.audio.ui.vocaltune.VocalTuneWorkout;
import common.androiddev.compat.actionbar.SimpleActionBarActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MainTabActivity extends SimpleActionBarActivity {
	public static List instances = new ArrayList();
	/**
	 * Default only; onCreate replaces it with the mode stored in AppConfig before any tab is
	 * built.
	 */
	PlayMode playerMode = PlayMode.SPEED;
	private MainTabPagerAdapter mTabsAdapter;
	private ViewPager mViewPager;
	private TabHost mTabHost;
	MediaControllerFragment mediaFragment;
	/**
	 * Tab chosen at the end of onCreate; -1 is treated as 0.
	 */
	private int savedTab = 0;
	/**
	 * Raw list of UpdateListener entries that resetTabs calls.
	 */
	public List tabListeners = new ArrayList();
	private Drawable[] tabIcons;
	private String[] tabTitles;

	@Override
	protected final boolean createOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(LayoutRes.speed_pod, menu);
		return true;
	}

	public final void resetTabs() {
		// Switches to the first tab before notifying, so listeners see that tab selected.
		mTabHost.setCurrentTab(0);
		Iterator i = tabListeners.iterator();
		while (i.hasNext()) {
			UpdateListener listener = (UpdateListener) i.next();
			listener.onUpdate();
		}
	}

	@Override
	protected final boolean isSearchEnabled() {
		return false;
	}

	@Override
	protected final boolean isHomeAsUpEnabled() {
		return true;
	}

	@Override
	protected final int getLayoutId() {
		return LayoutIds.mainTab;
	}

	@Override
	protected final int getActionBarViewId() {
		return ViewIds.actionBar;
	}

	@Override
	protected final int getContentViewId() {
		return ViewIds.content;
	}

	@Override
	protected final int getVersionCode() {
		return AppConfig.getBuildCode();
	}

	@Override
	protected final String getBuildHash() {
		return AppConfig.getRevision();
	}

	@Override
	protected final boolean isRefreshEnabled() {
		return false;
	}

	@Override
	protected final boolean isSettingsEnabled() {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.mainTab);
		
		this.playerMode = AppConfig.getPlayMode(this);
		
		// tabs definition.		
		if (this.playerMode == PlayMode.SPEED) {
			tabTitles = new String[] {
				getResources().getString(StringIds.speedTab),
				getResources().getString(StringIds.albumTab),
				getResources().getString(StringIds.artistTab) };
		}
		else {
			tabTitles = new String[] {
					getResources().getString(StringIds.tuneTab),
					getResources().getString(StringIds.albumTab),
					getResources().getString(StringIds.artistTab) };
		}
	
		tabIcons = new Drawable[] {
				getResources().getDrawable(DrawableIds.tabPlayer),
				getResources().getDrawable(DrawableIds.tabAlbum),
				getResources().getDrawable(DrawableIds.tabArtist) };

		// fragment configuration.

		FragmentManager manager = getSupportFragmentManager();

		// After a recreation the fragment manager already holds the fragment, so none is added
		// twice; in that case the mediaFragment field stays null.
		if (manager.findFragmentById(ViewIds.mediaControllerContainer) == null) {
			mediaFragment = new MediaControllerFragment();

			FragmentTransaction transaction = manager.beginTransaction();

			transaction.add(ViewIds.mediaControllerContainer, mediaFragment);
			// Added hidden, so it takes no space until shown elsewhere.
			transaction.hide(mediaFragment);

			transaction.commit();
		}

		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();

		mViewPager = (ViewPager) findViewById(ViewIds.pager);
		
		mTabsAdapter = new MainTabPagerAdapter(this, this, mTabHost, mViewPager);

		for (int i = 0; i < tabTitles.length; i++) {
			// indicator position: 2 for the first tab, 3 for the last, 1 between
			int tabPosition = 1;
			if (i == 0) {
				tabPosition = 2;
			} else if (i == tabTitles.length - 1) {
				tabPosition = 3;
			}

			// With three titles the indicator positions are 2, 1 and 3.
			TabHost.TabSpec spec = mTabHost.newTabSpec(tabTitles[i]);
			spec.setIndicator(new ItemView(this, tabTitles[i], tabIcons[i],
					tabPosition));

			if (i == 0) {
				// A mode that is neither SPEED nor TUNE adds no page for the first tab.
				if (playerMode == PlayMode.SPEED) mTabsAdapter.addTab(spec,
						XSpeedPlayer.class,
						savedInstanceState);
				else if (playerMode == PlayMode.TUNE) mTabsAdapter.addTab(spec,
						VocalTuneWorkout.class,
						savedInstanceState);
					
			} else if (i == 1) {
				mTabsAdapter.addTab(spec, AlbumListFragment.class,
						savedInstanceState);
			} else if (i == 2) {
				mTabsAdapter.addTab(spec, ArtistListFragment.class,
						savedInstanceState);
			}
		}

		// Tab 0 is selected first, then savedTab.
		mTabHost.setCurrentTab(0);
		int tabIndex = savedTab;
		if (tabIndex == -1) {
			savedTab = 0;
			tabIndex = 0;
		}
		mTabHost.setCurrentTab(tabIndex);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and home finish the activity and then go to the base class; any other key returns
		// false, so it is not consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return super.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			finish();
			return super.onKeyDown(keyCode, event);
		}

		return false;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Settings, help and about do nothing here but still reach the base class at the end.
		if (item.getItemId() == android.R.id.home) {
			finish();
		} else if (item.getItemId() == ViewIds.menuSettings) {
		} else if (item.getItemId() == ViewIds.menuHelp) {
		} else if (item.getItemId() == ViewIds.menuAbout) {
		} else if (item.getItemId() == ViewIds.menuTwitter) {
			// Opens the page with ACTION_VIEW in whatever app handles it.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://twitter.com/#!/exampleuser"));
			startActivity(intent);
		} else if (item.getItemId() == ViewIds.menuUpdate) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri
					.parse("http://updates.example/update.html"));
			startActivity(intent);
		}
		return super.onOptionsItemSelected(item);
	}

	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			try {
				savedInstanceState = new Bundle();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	@Override
	public void onResume() {
		try {
			// An exception from the base class's onResume is logged, not rethrown.
			super.onResume();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {

		// A Throwable here is logged, not rethrown.
		try {
			if (savedInstanceState == null) {
				savedInstanceState = new Bundle();
			}
			// keep the saved state from being empty
			if (savedInstanceState.isEmpty())
				savedInstanceState.putBoolean("bug:fix", true);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
