/*
 * Tab-host counterpart of PoweredActivity with the same flow: window options and layout first,
 * then a TabContentLoader thread under a progress dialog when a data source and a network exist,
 * and finally the ad container, which is either hidden or given an AdView. Loads are serialised
 * through this class's own static loaderThread, separate from PoweredActivity's. Ad suppression
 * uses PoweredActivity's static fields, so hiding ads on either kind of screen hides them on both
 * for one hour. Completion arrives through TabLoadCompleteTask.
 */
package com.dalterel.android.common;

import android.app.ProgressDialog;
import android.app.TabActivity;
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
public abstract class PoweredTabActivity extends TabActivity implements
		View.OnClickListener,c_2,AdMakerListener {

	/** ローダースレッド */
	static Thread loaderThread = null;

	/** アクティブインスタンス */
	static PoweredTabActivity activeInstance = null;

	protected abstract String getCacheKey();

	/**
	 * A null source means no load, no dialog and no onDataLoaded call.
	 */
	protected abstract DateSourceProvider getDataSource();

	protected abstract boolean isNoTitle();

	protected abstract boolean isKeepScreenOn();

	protected abstract String[] getLoadArgs();

	/**
	 * Integer.MIN_VALUE means the dialog gets no title.
	 */
	protected abstract int getTitleResId();

	protected abstract int getLayoutId();

	protected abstract String getMessage();
	
	protected abstract String getAdSlotId();
	
	protected abstract int getLayoutViewId();
	
	/**
	 * Integer.MIN_VALUE means there is no message view to show or hide.
	 */
	protected abstract int getMessageViewId();
	
	protected abstract boolean isAdHideEnabled();

	/**
	 * 広告表示を抑制するかどうかを設定します。（PoweredActivity と共通の状態）
	 * @param value 抑制するときは true、表示するときは false を指定します。
	 */
	private static void setAdSuppressed(boolean value) {
		// Writes PoweredActivity's fields, not fields of this class, so both activity types see
		// one suppression state. The time is stamped on clearing as well.
		PoweredActivity.adSuppressed = value;
		PoweredActivity.adSuppressTime = System.currentTimeMillis();
	}

	/**
	 * 広告表示が抑制されているかどうかを取得します。
	 * 抑制から1時間経過していれば抑制を解除します。
	 * @return 抑制されているときは true、表示されているときは false
	 */
	private static boolean isAdSuppressed() {
		if(PoweredActivity.adSuppressed) {
			// 60 * 60 * 1000 = 3,600,000 ms. Expiry is lazy: the first read after the hour resets
			// the flag and reports false.
			if((System.currentTimeMillis() - PoweredActivity.adSuppressTime) > 60 * 60 * 1000l) {
				setAdSuppressed(false);
				return false;
			}else {
				return true;
			}
		}else {
			return false;
		}
	}

	/** キャッシュ */
	protected HashMap cache = new HashMap();

	/**
	 * Bound to the main thread, so TabLoadCompleteTask posted here by the loader updates the UI
	 * safely.
	 */
	protected final Handler handler = new Handler();

	protected Context context = this;

	/** 画面の向き（0:横、1:縦） */
	private int orientation = 0;

	ProgressDialog progressDialog;

	private View.OnClickListener clickListener = new PoweredTabClickListener(this);
	
	/**広告レイアウトを非表示にします。*/
	protected final void hideAdLayout(View view) {
		// Called from PoweredTabClickListener. It skips the isAdHideEnabled check and leaves the
		// hidden views attached.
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
		
		// Clicks on views other than ads, or any click when hiding is disabled, leave everything
		// as it is.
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
			// The emptied container stays empty in later onResume calls; only a new onCreate adds
			// an AdView again.
			adLayout.removeAllViews();
			setAdSuppressed(true);
		}
	}	
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activeInstance = this;
		// Must run before setContentView below, because window features cannot be requested after
		// content is set.
		if(isNoTitle()) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		if(isKeepScreenOn()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}		

		
		// 画面の向きの取得
		Display disp = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		if (disp.getWidth() > disp.getHeight()) {
			orientation = 0;
		} else {
			orientation = 1;
		}
		this.setContentView(getLayoutId());
		
		if(getDataSource() != null) {
			// バックグラウンドでデータ取得を実施
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// Without an active network, nothing is loaded and onDataLoaded is not called.
			if( cm.getActiveNetworkInfo() == null ){
				//OFFLINE
			}else {
				
				
				TabContentLoader loader = new TabContentLoader(this, getCacheKey(), handler,
						this, getLoadArgs());

				// Only one tab load runs at a time. If an earlier one is alive, this instance gets
				// no dialog and no completion call.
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
		// This check also ends an expired suppression, so after the hour a new AdView is created
		// here.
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
		// Returning false for other keys skips the superclass's default handling.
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

		// Re-evaluated on each resume, since a tap on another screen may have changed the shared
		// flag.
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
			// When adMaker is in use, it is restarted instead of showing the message view.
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
	 * Runs on the main thread after TabLoadCompleteTask tries to dismiss the dialog, even if no
	 * data came back.
	 */
	public abstract void onDataLoaded();
	
	
	/**AdMaker広告ビュー*/
	libAdMaker adMaker = null;
	
	/**AdMaker広告利用中*/
	boolean adMakerActive = false;

}
