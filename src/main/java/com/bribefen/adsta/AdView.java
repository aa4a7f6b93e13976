/*
 * Banner view that reads its ad settings from the application's manifest metadata, then, on each
 * attach to a window, starts a thread running AdFetchTask, which polls the ad server and hands
 * bitmaps back through the handler created here. Two ImageViews in a ViewFlipper alternate: the
 * fetch side fills the hidden one and flips, and the bitmaps array holds the bitmap shown in each.
 * The running flag and fetchThread together decide whether a fetch thread keeps going, and
 * detaching clears both. A tap opens the current linkUrl with the user id appended.
 */
package com.bribefen.adsta;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Enumeration;

public class AdView extends RelativeLayout {
	/** The ad server; a setting, so it can point at this machine. */
	public static String serverUrl = "https://banner.example";
	ViewFlipper adFlipper;
	private Activity activity;
	private boolean debugOutput = false;
	boolean testMode = false;
	private int imageAlpha = 255;
	/**
	 * The one thread allowed to keep fetching; isRunning compares against it, so assigning a new
	 * thread retires the old one.
	 */
	private volatile Thread fetchThread;
	private ConnectivityManager connectivityManager;
	Handler handler;
	/**
	 * Background for text ads, loaded lazily by the fetch thread and reused across rounds of this
	 * view.
	 */
	Bitmap backgroundBitmap;
	/**
	 * Seconds between fetch rounds, slept by AdFetchTask in one-second steps.
	 */
	int refreshInterval = 15;
	String mediaId = "test";
	String slotId = "1";
	String userId = "test";
	String carrierCode = "test";
	/**
	 * Written by the fetch thread just before a new ad is posted and read on tap; empty until the
	 * first ad is posted.
	 */
	String linkUrl = "";
	String ipAddress = "";
	/**
	 * Bitmap currently set on flipper child 0 and child 1. Entries are set in init and only
	 * replaced with non-null bitmaps, which AdFlipUpdater relies on when it recycles the one it
	 * replaces.
	 */
	Bitmap[] bitmaps = new Bitmap[2];
	Paint textPaint;
	String userAgent = "Android_app";
	AdListener listener = null;
	volatile boolean running = false;
	/**
	 * Static, so all AdView instances share up to 20 downloaded bitmaps keyed by URL.
	 */
	private static BitmapLruCache imageCache = new BitmapLruCache();
	/**
	 * The same Runnable is given to every thread started on attach; its round state lives in
	 * locals of run, so successive threads share nothing through it.
	 */
	private Runnable fetchTask = new AdFetchTask(this);
	/**
	 * Counter that picks the next canned creative in test mode.
	 */
	int testIndex = 0;

	public AdView(final Context context) {
		super(context);
		init(context);
	}

	public AdView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AdView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(final Context context) {

		try {
			connectivityManager = (ConnectivityManager)getContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			final PackageManager pm = context.getPackageManager();
			final ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			try {
				// metaData is null when the manifest declares no meta-data, so each read sits in
				// its own try and keeps its default on failure; a missing ADSTA_MEDIA_ID reads as
				// null and is reset to test below.
				mediaId = appInfo.metaData.getString("ADSTA_MEDIA_ID");
			} catch (final Exception e) {
			}
			if (mediaId == null) {
				mediaId = "test";
			}
			try {
				slotId = "" + appInfo.metaData.getInt("ADSTA_SLOT_ID", 1);
			} catch (final Exception e) {
			}
			try {
				imageAlpha = appInfo.metaData.getInt("ADSTA_IMAGE_ALPHA", 255);
			} catch (final Exception e) {
			}
			// Alpha values from 128 to 255 are kept; anything lower, such as 100, falls back to
			// fully opaque 255.
			if (imageAlpha < 128) {
				imageAlpha = 255;
			}
			try {
				debugOutput = (appInfo.metaData.getInt("ADSTA_DEBUG_OUTPUT", 0) != 0);
			} catch (final Exception e) {
			}
			try {
				testMode = (appInfo.metaData.getInt("ADSTA_TEST_MODE", 0) != 0);
			} catch (final Exception e) {
			}

			final Configuration config = getContext().getResources().getConfiguration();
			// Country and network codes are zero-padded: mcc 440 with mnc 10 gives 44010, and mnc
			// 1 gives 44001. If anything earlier in this try throws, carrierCode stays test.
			carrierCode = String.format("%03d%02d", config.mcc, config.mnc);
		} catch (final Exception e) {
		}

		try {
			// A failure in one of these three steps leaves that field and the ones after it at
			// their defaults. The model is URL-encoded, so a model named AB 12 on SDK 30 gives
			// Android_app_AB+12_30.
			userId = DeviceIdProvider.getDeviceId(context);
			userAgent = String.format("Android_app_%s_%d", URLEncoder.encode(Build.MODEL, "UTF-8"), Build.VERSION.SDK_INT);
			ipAddress = URLEncoder.encode(getLocalIpAddress(), "UTF-8");
		} catch (final Exception e) {
		}

		final WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		// With a 1080 by 1920 display, minHeight below is 48 * 1080 / 320 = 162; the integer
		// division truncates any remainder.
		final Display display = wm.getDefaultDisplay();
		// 48px per 320px of the shorter screen side
		final int minHeight = 48 * Math.min(display.getWidth(), display.getHeight()) / 320;

		// Bound to the looper of the thread that constructs the view; AdFetchTask posts all view
		// updates and listener calls through it.
		handler = new Handler();

		adFlipper = new ViewFlipper(context);
		addView(adFlipper, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		adFlipper.setInAnimation(context, android.R.anim.fade_in);
		adFlipper.setOutAnimation(context, android.R.anim.fade_out);
		// Each flipper child starts with its own 1x1 placeholder recorded in bitmaps under the
		// same index, so the first flip has a bitmap to recycle.
		Bitmap blankImage = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
		ImageView imageView = new ImageView(context);
		imageView.setImageBitmap(blankImage);
		imageView.setScaleType(ScaleType.FIT_CENTER);
		imageView.setAlpha(imageAlpha);
		imageView.setMinimumHeight(minHeight);
		adFlipper.addView(imageView, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		bitmaps[0] = blankImage;
		blankImage = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
		imageView = new ImageView(context);
		imageView.setImageBitmap(blankImage);
		imageView.setScaleType(ScaleType.FIT_CENTER);
		imageView.setAlpha(imageAlpha);
		imageView.setMinimumHeight(minHeight);
		adFlipper.addView(imageView, 1, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		bitmaps[1] = blankImage;
		// Shared by AdFetchTask for drawing text ads: white, antialiased, 15 pixels.
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(15);
	}

	final void logError(final Throwable t) {
		if (debugOutput && t != null) {
			t.printStackTrace();
		}
	}

	/**
	 * Returns true when the ConnectivityManager call itself throws, since isConnected starts true;
	 * returns false when there is no manager or no active network.
	 */
	final boolean isNetworkAvailable() {
		boolean isConnected = true;
		try {
			if (connectivityManager != null) {
				final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
				isConnected = (networkInfo != null) ? networkInfo.isConnected() : false;
			} else {
				isConnected = false;
			}
		} catch (final Exception e) {
		}
		return isConnected;
	}

	/**
	 * A hit returns the cached instance, which AdFetchTask copies before drawing or posting so the
	 * cached one stays intact. A miss downloads with 7 s connect and 10 s read timeouts and caches
	 * only a successful decode; any exception, including a malformed or empty URL, yields null.
	 */
	final Bitmap loadBitmap(final String urlText) {
		Bitmap result = null;
		try {
			if (imageCache.containsKey(urlText)) {
				debugLog("use cache:" + urlText);
				result = imageCache.get(urlText);
			} else {
				final URL url = new URL(urlText);
				final URLConnection connection = url.openConnection();
				connection.setConnectTimeout(7000);
				connection.setReadTimeout(10000);
				try (final InputStream is = connection.getInputStream()) {
					result = BitmapFactory.decodeStream(is);
				}
				if (result != null) {
					imageCache.put(urlText, result);
					debugLog("set cache(" + imageCache.size() + "):" + urlText);
				}
			}
		} catch (final Exception e) {
			logError(e);
			result = null;
		}
		return result;
	}

	private String getLocalIpAddress() {
		try {
			for (final Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				final NetworkInterface intf = en.nextElement();
				for (final Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					final String addr = enumIpAddr.nextElement().getHostAddress();
					if (!"127.0.0.1".equals(addr) && !"0.0.0.0".equals(addr)) {
						return addr;
					}
				}
			}
		} catch (final Exception e) {
			logError(e);
		}
		return "127.0.0.1";
	}

	/**
	 * Reads the whole response as UTF-8, appending a newline after every line, so even a one-line
	 * body ends with one, which the parser's trim removes; any failure gives null, which
	 * AdFetchTask treats as a failed round.
	 */
	final String downloadText(final String urlText) {
		String result = null;
		try {
			final URL url = new URL(urlText);
			final URLConnection connection = url.openConnection();
			connection.setConnectTimeout(7000);
			connection.setReadTimeout(10000);
			try (final BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
				String line = "";
				final StringBuffer sbuf = new StringBuffer();
				while ((line = br.readLine()) != null) {
					sbuf.append(line);
					sbuf.append("\n");
				}
				result = sbuf.toString();
			}
		} catch (final Exception e) {
			logError(e);
			result = null;
		}
		return result;
	}

	final void debugLog(final String message) {
		if (debugOutput && message != null) {
			Log.d("banner", message);
		}
	}

	public final void setActivity(final Activity activity) {
		this.activity = activity;
	}

	public final void setListener(final AdListener listener) {
		this.listener = listener;
	}

	public final void setAdConfig(final String mediaId, final String slotId) {
		this.mediaId = mediaId;
		this.slotId = slotId;
		// Also turns debug logging off. The new ids are used from the next request, since
		// AdFetchTask rebuilds its URL each round.
		debugOutput = false;
	}

	/** True while the calling thread is the fetch thread of the view's current attachment. */
	final boolean isRunning() {
		return running && fetchThread == Thread.currentThread();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// running and fetchThread are both set before start, so the new thread's first isRunning
		// check passes; a thread from an earlier attach fails the check from now on because
		// fetchThread no longer points at it.
		running = true;
		fetchThread = new Thread(fetchTask);
		fetchThread.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The thread isn't interrupted; it stops at its next isRunning check, after at most one
		// sleep step or a pending download.
		if (fetchThread != null) {
			running = false;
			fetchThread = null;
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent ev) {
		// Consuming ACTION_DOWN keeps the gesture coming to this view; on ACTION_UP the current
		// link L is opened as L?uid=unknown when userId is unknown. If starting the activity
		// throws, and for any other action, the event goes to the superclass.
		if (ev.getAction() != MotionEvent.ACTION_DOWN) {
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				try {
					final String url = String.format("%s?uid=%s", linkUrl, userId);
					debugLog("click:" + url);
					final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setComponent(null);
					getContext().startActivity(intent);
					return true;
				} catch (final Exception e) {
				}
			}
			return super.onTouchEvent(ev);
		}
		return true;
	}

}
