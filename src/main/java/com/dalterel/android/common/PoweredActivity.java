/*
 * Abstract base activity that loads content in the background and manages an ad container.
 * onCreate applies window options and the layout. When a data source exists and a network is
 * active, it then shows a progress dialog and runs a ContentLoader thread, whose LoadCompleteTask
 * calls onDataLoaded on the main thread. Finally it either hides the ad container or adds an
 * AdView to it, depending on the static ad suppression, which lasts one hour and is shared with
 * PoweredTabActivity. The other lifecycle methods keep adMaker started only while the screen is in
 * front and refresh container visibility on resume.
 */
package com.dalterel.android.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdView;
import com.google.ads.c_2;
import com.google.ads.g;

import java.util.HashMap;

import com.dalterel.android.common.timing.DateSourceProvider;
import jp.co.nobot.libAdMaker.AdMakerListener;
import jp.co.nobot.libAdMaker.libAdMaker;

/**
 * フレームワーク活用型コンテントアクティビティ
 * 
 *
 */
public abstract class PoweredActivity extends Activity implements View.OnClickListener,c_2,AdMakerListener{

	/**ローダースレッド*/
	static Thread loaderThread = null;
	
	/**アクティブインスタンス*/
	static PoweredActivity activeInstance = null;
	
	/**広告抑制*/
	static boolean adSuppressed = false;
	
	/**広告抑制時刻*/
	static long adSuppressTime = 0;
	
	protected abstract String getCacheKey();

	/**
	 * Returning null skips background loading, so no progress dialog is shown and onDataLoaded is
	 * not called.
	 */
	protected abstract DateSourceProvider getDataSource();
	
	protected abstract boolean isNoTitle();
	
	protected abstract boolean isKeepScreenOn();
	
	protected abstract String[] getLoadArgs();
	
	/**
	 * Return Integer.MIN_VALUE to leave the progress dialog without a title.
	 */
	protected abstract int getTitleResId();
	
	protected abstract int getLayoutId();
	
	protected abstract String getMessage();
	
	protected abstract String getAdSlotId();
	
	/**
	 * The view with this id is cast to LinearLayout, so it must be one.
	 */
	protected abstract int getLayoutViewId();
	
	/**
	 * Return Integer.MIN_VALUE when the layout has no message view beside the ads.
	 */
	protected abstract int getMessageViewId();
	
	protected abstract boolean isAdHideEnabled();
	
	/**
	 * 広告表示を抑制するかどうかを設定します。
	 * @param value 抑制するときは true、表示するときは false を指定します。
	 */
	private static void setAdSuppressed(boolean value) {
		adSuppressed = value;
		adSuppressTime = System.currentTimeMillis();
	}
	
	/**
	 * 広告表示が抑制されているかどうかを取得します。
	 * 抑制から1時間経過していれば抑制を解除します。
	 * @return 抑制されているときは true、表示されているときは false
	 */
	private static boolean isAdSuppressed() {
		if(adSuppressed) {
			// The hour is 3,600,000 ms, and expiry is only checked here on read. If ads were
			// suppressed at time t, a call at t + 3,600,001 clears the flag and returns false,
			// while a call at t + 3,600,000 still returns true.
			if((System.currentTimeMillis() - adSuppressTime) > 60 * 60 * 1000l) {
				setAdSuppressed(false);
				return false;
			}else {
				return true;
			}
		}else {
			return false;
		}
	}
	
	/**キャッシュ*/
	protected HashMap cache = new HashMap();

	/**
	 * Created while the activity is constructed on the main thread, so tasks the loader posts here
	 * run on the UI thread.
	 */
	protected final Handler handler = new Handler();

	protected Context context = this;

	/**画面の向き（0:横、1:縦）*/
	private int orientation = 0;

	ProgressDialog progressDialog;

	private View.OnClickListener clickListener = new PoweredActivityClickListener(this);
	
	/**広告レイアウトを非表示にします。*/
	protected final void hideAdLayout(View view) {
		// Run by the click listener. Unlike onClick, it ignores isAdHideEnabled and keeps the
		// child views, only hiding them.
		boolean isSubAd = 
				(view instanceof AdView) || 
				(view instanceof libAdMaker);
		
		if(isSubAd) {
			LinearLayout adLayout = (LinearLayout) this.findViewById(getLayoutViewId());
			adLayout.setVisibility(View.GONE);
			for(int i = 0 ; i < adLayout.getChildCount(); i++) {
				adLayout.getChildAt(i).setVisibility(View.GONE);
			}				
			
			setAdSuppressed(true);
		}
	}
	
	
	@Override
	public void onClick(View view) {
		boolean isSubAd = 
				(view instanceof AdView) || 
				(view instanceof libAdMaker);
		
		if(isSubAd && isAdHideEnabled()) {
			
			if(adMaker != null) {
				adMaker.stop();
			}
			if(adView != null) {
				adView.a();
			}
			
			LinearLayout adLayout = (LinearLayout) this.findViewById(getLayoutViewId());
			adLayout.setVisibility(View.GONE);
			for(int i = 0 ; i < adLayout.getChildCount(); i++) {
				adLayout.getChildAt(i).setVisibility(View.GONE);
			}
			// Unlike hideAdLayout, this also removes the ad views. After suppression expires,
			// onResume shows an empty container until the activity is created again.
			adLayout.removeAllViews();
			setAdSuppressed(true);
		}
	}	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activeInstance = this;
		// Window features must be requested before setContentView, so these steps come first.
		if(isNoTitle()) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		if(isKeepScreenOn()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}		

		
		// 画面の向きの取得
		Display disp = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		// A square display counts as portrait: 800x480 gives 0, while 480x800 and 480x480 give 1.
		if (disp.getWidth() > disp.getHeight()) {
			orientation = 0;
		} else {
			orientation = 1;
		}
		this.setContentView(getLayoutId());
		
		if(getDataSource() != null) {
			// バックグラウンドでデータ取得を実施
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// Offline: no loader and no dialog, and onDataLoaded is never called for this
			// instance.
			if( cm.getActiveNetworkInfo() == null ){
				//OFFLINE
			}else {

				
				ContentLoader loader = new ContentLoader(this, getCacheKey(), handler,
						this, getLoadArgs());

				// loaderThread is static. While any instance's load is still running, this one
				// neither shows a dialog nor loads, and its onDataLoaded is not called; the loader
				// clears the field when it finishes.
				if (loaderThread == null || !loaderThread.isAlive()) {
					progressDialog = new ProgressDialog(this);
					if(getTitleResId() != Integer.MIN_VALUE) {
						progressDialog.setTitle(getTitleResId());
					}
					progressDialog.setMessage(getMessage());
					progressDialog
							.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.show();
					loaderThread = new Thread(loader);
					loaderThread.start();
				}
			}
		}
		
		LinearLayout adLayout = (LinearLayout) this.findViewById(getLayoutViewId());
		
		if(isAdSuppressed()) {
			adLayout.setVisibility(View.GONE);
			int messageId = getMessageViewId();
			if(messageId != Integer.MIN_VALUE) {
				TextView messageView = (TextView) this.findViewById(messageId);
				if(messageView != null) {
					messageView.setVisibility(View.GONE);
				}
			}
		}else {
			
			adView = new AdView(this, g.b,getAdSlotId());
			adView.a(this);
			adView.setOnClickListener(this);

			// Index 0 puts the ad before any views the container already holds.
			adLayout.addView(adView, 0);

			com.google.ads.d adRequest = new com.google.ads.d();
			adView.a(adRequest);
		}
	}
	
	private AdView adView;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(activeInstance == this) {
			activeInstance = null;
		}
		// A load still running keeps its dialog open; it is closed here with the window.
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if(adView != null) {
			adView.a();
		}
		if(adMaker != null) {
			adMaker.destroy();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			ret = super.onKeyDown(keyCode, event);
		}else if(keyCode == KeyEvent.KEYCODE_HOME) {
			ret = super.onKeyDown(keyCode, event);
		}
		// Keys other than Back and Home return false without reaching the superclass.
		return ret;
	}
	
	/**カウンター*/
	private int counter = 0;
	
	@Override
	public void onRestart() {
		super.onRestart();
		if(adMaker != null) {
			adMaker.start();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every return to the screen, so the container follows suppression that was set
		// elsewhere or expired while this screen was hidden.
		if(isAdSuppressed()) {
			LinearLayout adLayout = (LinearLayout) this.findViewById(getLayoutViewId());
			adLayout.setVisibility(View.GONE);
			int messageId = getMessageViewId();
			if(messageId != Integer.MIN_VALUE) {
				TextView messageView = (TextView) this.findViewById(messageId);
				if(messageView != null) {
					messageView.setVisibility(View.GONE);
				}
			}
		}else {
			LinearLayout adLayout = (LinearLayout) this.findViewById(getLayoutViewId());
			adLayout.setVisibility(View.VISIBLE);
			// The message view is shown only when AdMaker is not in use; otherwise adMaker is
			// started again.
			if(!adMakerActive) {
				int messageId = getMessageViewId();
				if(messageId != Integer.MIN_VALUE) {
					TextView messageView = (TextView) this.findViewById(messageId);
					if(messageView != null) {
						messageView.setVisibility(View.VISIBLE);
					}
				}
			}else {
				if(adMaker != null) {
					adMaker.start();
				}
			}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if(adMaker != null) {
			adMaker.stop();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(adMaker != null) {
			adMaker.stop();
		}
	}
	
	/**
	 * Called on the main thread after the dialog is dismissed, including when the provider
	 * returned null.
	 */
	public abstract void onDataLoaded();
	
	/**AdMaker広告ビュー*/
	libAdMaker adMaker = null;
	
	/**AdMaker広告利用中*/
	boolean adMakerActive = false;

}
