/*
 * Shows one banner ad at a time in a LinearLayout supplied by a subclass, and rotates through a
 * list of ad networks. The subclass supplies the layout, the container and status ids, and the
 * Nend keys. The first onResume seeds networkOrder and shows Nend. Each network's show method
 * drops the other networks' views, creates or re-shows its own view, and records currentNetwork.
 * SDK callbacks post requestAd through the handler, and requestAd picks the entry after
 * currentNetwork in networkOrder, so those two fields together drive the rotation. A static
 * suspension flag with a time limit is shared by all instances; while it holds, the container is
 * hidden instead of showing an ad.
 */
package common.androiddev.compat.adv;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdView;
import com.google.ads.c_2;
import com.millennialmedia.android.MMAdView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import jp.Zalteren.Android.AdManager;
import jp.Zalteren.Android.AdManagerFix;
import jp.Zalteren.Android.AdManagerFix.ZalterenListener;
import jp.Zalteren.Android.ZalterenViewFix;
import jp.Zalteren.Android.AsyncImageLoaderFix;
import jp.co.cyberagent.AMoAdView;

import mediba.ad.sdk.android.openx.MasAdView;

import net.nend.android.NendAdView;

/**
 * Implements the two SDK listener interfaces so this activity can register itself directly; only
 * its a() and w() callbacks do anything, and both advance the rotation.
 */
public abstract class PoweredActivity extends FragmentActivity implements c_2, net.nend.android.m, View.OnClickListener {
	/**
	 * The handler is created when the activity is constructed, so posted runnables run on that
	 * thread's looper; every SDK callback goes through it before calling requestAd.
	 */
	protected final Handler handler = new Handler();
	LinearLayout adContainer;
	public Context context = this;
	/**
	 * Holds the rotation order as AdNetwork values, and entries may repeat; the ordering methods
	 * only append, so calling several of them joins their sequences end to end.
	 */
	List networkOrder =new ArrayList();
	/**
	 * Set by every show method, even when the container is hidden for suspension. requestAd reads
	 * it to find the next entry, and the lifecycle methods read it to decide whether to start or
	 * stop the Mediba view.
	 */
	AdNetwork currentNetwork = null;
	String clickUrl = null;
	private boolean firstResumeDone = false;
	/**
	 * Static, so it holds the most recently created instance in the process; onDestroy clears it
	 * only if it still points to the activity being destroyed.
	 */
	static PoweredActivity currentInstance = null;
	/**
	 * Suspension state is static, so every instance shares it; isSuspended reads it and
	 * resetSuspension clears it.
	 */
	static boolean adSuspended = false;
	static long suspendedAt = 0L;
	/**
	 * Counts requestAd calls for this instance; nothing here resets it, so after twenty calls
	 * requestAd no longer switches networks.
	 */
	int retryCount = 0;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PoweredActivity.currentInstance = this;
        // Window features must be requested before setContentView, so the title check runs first.
        if(hasNoTitle())
        	requestNoTitle();
        if(shouldKeepScreenOn())
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(getLayoutId());
        hasNoTitle();
    }
    
    /**
     * Subclass hooks for the layout, title and keep-screen-on choices, and the container and
     * status ids; getStatusTextId may return Integer.MIN_VALUE to mean there is no status text.
     */
    protected abstract int getLayoutId();
    protected abstract boolean hasNoTitle();
    protected abstract int getAdContainerId();
    protected abstract boolean shouldKeepScreenOn();
    protected abstract int getStatusTextId();
    protected void requestNoTitle() {
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
    

	private ZalterenViewFix zalterenView;
    private AdView admobView;
    private AMoAdView amoAdView;
    MasAdView medibaView;
    private MMAdView millennialView;
    com.bribefen.adsta.AdView adStaView;
    private NendAdView nendView;
    
    /**
     * Detaches and nulls the view of every network other than nw, so a later show of those
     * networks builds a new view. Failures while removing are swallowed, so one SDK view cannot
     * block clearing the rest.
     */
    private void hideOtherNetworks(AdNetwork nw) {
    	// Looked up here as well because the container field is not yet set before the first show.
    	adContainer = (LinearLayout)findViewById(getAdContainerId());
    	if(nw != AdNetwork.AdMob && admobView != null) {
	    	admobView.setVisibility(View.GONE);
	    	try {
	    		adContainer.removeView(admobView);
	    		
	    	} catch(Exception e) { }
	        admobView = null;
    	}

    	if(nw != AdNetwork.ZalteRen && zalterenView != null) {
    		zalterenView.setVisibility(View.GONE);
    		try {
    			adContainer.removeView(zalterenView);
    		
    		} catch(Exception e) { }
    		zalterenView = null;
    	}

    	if(nw != AdNetwork.AMoAd && amoAdView != null) {
    		amoAdView.setVisibility(View.GONE);
    		try {
    			// The AMoAd view gets a(0) before it is removed; any exception is ignored so the
    			// removal still runs.
    			amoAdView.a(0);
    		} catch(Exception e) { }
    		try {
    			adContainer.removeView(amoAdView);
    		} catch(Exception e) { }
    		amoAdView = null;
    	}

    	if(nw != AdNetwork.Mediba && medibaView != null) {
	    	medibaView.setVisibility(View.GONE);
	    	try {
	    		adContainer.removeView(medibaView);
	    	} catch(Exception e) { }
	        medibaView = null;
    	}

    	if(nw != AdNetwork.Millennial && millennialView != null) {
	    	millennialView.setVisibility(View.GONE);
	    	try {
	    		adContainer.removeView(millennialView);
	    	} catch(Exception e) { }
	    	millennialView = null;
    	}

    	if(nw != AdNetwork.AdSta && adStaView != null) {
	    	adStaView.setVisibility(View.GONE);
	    	try {
	    		adContainer.removeView(adStaView);
	    	} catch(Exception e) { }
	    	adStaView = null;
    	}

    	if(nw != AdNetwork.Nend && nendView != null) {
	    	nendView.setVisibility(View.GONE);
	    	try {
	    		adContainer.removeView(nendView);
	    	} catch(Exception e) { }
	    	nendView = null;
    	}
    
    	
    	// Requests a collection once the dropped SDK views have lost their references; the runtime
    	// is free to ignore the request.
    	Runtime.getRuntime().gc();
    	Thread.yield();
    }

    // Switches to the network after the current one in networkOrder (at most 20 times).
    void requestAd() {
		// Incremented before any check, so calls that return because there is no connection or a
		// suspension still count: calls 1 to 20 proceed, and the 21st and later return at once.
		retryCount++;
		if(retryCount > 20) return;

		ConnectivityManager cm =
		        (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// With no active, connected network, the current ad stays and nothing rotates.
		if(netInfo == null || !netInfo.isConnected()) return;

		if(isSuspended()) return;
		
		// The lookup takes the first match: with order [ZalteRen, AMoAd, ZalteRen, Nend] and
		// ZalteRen current, idx is 0, so the next network is AMoAd. If currentNetwork is null or
		// absent, idx stays 0 and index 1 is chosen.
		int idx = 0;
		for(int i=0;i<networkOrder.size();i++) {
			AdNetwork nw = (AdNetwork)networkOrder.get(i);
			if(currentNetwork == nw) {
				idx = i;
				break;
			}
		}
		
		// Wraps to the start after the last entry: with size 3 and idx 2, idx becomes 0.
		// networkOrder must be non-empty before this runs.
		if(idx != networkOrder.size() -1 ) {
			idx++;
		} else idx = 0;
		
		AdNetwork nw = (AdNetwork)networkOrder.get(idx);
		
		// Exceptions from a show method are printed and swallowed; if one comes before the
		// method's own assignment, currentNetwork keeps its old value.
		try {
			
			if(nw == AdNetwork.AMoAd) {
				callAMoAd();
				return;
			}
			if(nw == AdNetwork.ZalteRen) {
				callZalteRen();
				return;
			}
			if(nw == AdNetwork.AdMob) {
				callAdMob();
				return;
			}
			if(nw == AdNetwork.Mediba) {
				callMediba();
				return;
			}
			if(nw == AdNetwork.Millennial) {
				callMillennial();
				return;
			}
			// AdSta is shown inline with the same steps as the other show methods: drop the other
			// views, seed an empty order, then create or re-show the view unless suspended.
			if(nw == AdNetwork.AdSta) {
				
				Log.d("AdvActivity","whcl,asta");
				
				hideOtherNetworks(AdNetwork.AdSta);
				// Seeding an empty order gives requestAd at least one entry to rotate over when
				// this network was shown directly.
				if(networkOrder.size() == 0) networkOrder.add(AdNetwork.AdSta);
				
				adContainer = (LinearLayout)findViewById(getAdContainerId());
				
				if(isSuspended()) {
					adContainer.setVisibility(View.GONE);
				} else {
					if(adStaView == null) {
						adStaView = new com.bribefen.adsta.AdView(PoweredActivity.this);
						adStaView.setAdConfig("YOUR_ADSTA_MEDIA_ID", "1"); 
						adStaView.setActivity(PoweredActivity.this);
						adContainer.addView(adStaView, 0, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT
						));
						// The AdSta listener only logs; unlike the other listeners, it never calls
						// requestAd.
						adStaView.setListener(new com.bribefen.adsta.AdListener() {

							@Override
							public void onShown() {
								Log.v("AdSta", "onReceived");								
							}

							@Override
							public void onFailed() {
								Log.v("AdSta", "onFailed");
								
							}
						});
					} else {
						adStaView.setVisibility(View.VISIBLE);
					}
				}
				currentNetwork = AdNetwork.AdSta;
				
				return;
			}
			
			if(nw == AdNetwork.Nend) {
				callNend();
				return;
			}
			
		} catch(Exception e) {
			e.printStackTrace();
			return;
		}
    }

    /**
     * Shows the ZalteRen banner; the first time the view is built, a new AdManagerFix is installed
     * as the singleton.
     */
    private void callZalteRen() {
    	Log.d("AdvActivity","whcl,lan");
    	hideOtherNetworks(AdNetwork.ZalteRen);
    	if(networkOrder.size() == 0) networkOrder.add(AdNetwork.ZalteRen);

    	adContainer = (LinearLayout)findViewById(getAdContainerId());
    	
    	
    	if(isSuspended()) {
    		adContainer.setVisibility(View.GONE);
    	} else {
	    	if(zalterenView == null) {
	        	final float scale = getResources().getDisplayMetrics().density;
	        	// Converts 50 dp to pixels with rounding: at density 1.5, 50*1.5+0.5 = 75.5, which
	        	// truncates to 75 px.
	        	final int ZALTEREN_HEIGHT = (int)(50.0f * scale + 0.5f);
	        	// replace the AdManager singleton with an AdManagerFix using its own image loader
	        	AdManagerFix admanager = null;
	        	try {
	                // The holder class's static INSTANCE field is made writable so the new manager
	                // can replace it further down.
	                final Class holderClass = Class.forName("jp.Zalteren.Android.AdManager$AdManagerHolder");
	                final Field instanceField = holderClass.getDeclaredField("INSTANCE");
	                instanceField.setAccessible(true);
	                // The existing singleton's ads and image loader are cleared before it is
	                // swapped out.
	                AdManager.getInstance().clearAds();
	                AdManager.getInstance().asyncImageLoader().clear();
	        		
	        		admanager = new AdManagerFix(
	        		new AdManagerFix.ZalterenListener() {
						public final void failed() {
							Log.d("AdvActivity","lan failed");
				    		// Posted rather than called directly, so the rotation runs on the
				    		// handler's thread after the SDK callback has returned.
				    		handler.post(new Runnable(){
				    			public final void run(){
				    				requestAd();
				    		}});
						}});
	            final Class managerClass = Class.forName("jp.Zalteren.Android.AdManager");
        		// The field is declared on AdManager, so this set needs admanager to be an
        		// AdManager instance; if it is not, the set throws into the catch below.
        		final Field imageLoaderField = managerClass.getDeclaredField("_asyncImageLoader");
        		imageLoaderField.setAccessible(true);
        		imageLoaderField.set(admanager, new AsyncImageLoaderFix());
        		
        		admanager.clearAds();
        		admanager.asyncImageLoader().clear();

                // The receiver is null because INSTANCE is static.
                instanceField.set(null, admanager);
	        	} catch (Exception e) {
	        		e.printStackTrace();	
	        	}
	        	// Assigned even when reflection failed; if the failure came before the manager was
	        	// constructed, null is stored.
	        	ZalterenViewFix.admanager = admanager;
	        	zalterenView = new ZalterenViewFix(this);
	        	zalterenView.setPublisherID("YOUR_ZALTEREN_PUBLISHER_ID");
	        	
	        	// Index 0 puts the banner first in the container.
	        	adContainer.addView(zalterenView, 0, new ViewGroup.LayoutParams(
	        			ViewGroup.LayoutParams.FILL_PARENT, ZALTEREN_HEIGHT));

	    	} else {
	    		zalterenView.setVisibility(View.VISIBLE);    		
	    	}
    	}
    	currentNetwork = AdNetwork.ZalteRen;
    }
    
    /**
     * Nend takes the spot id and key from the subclass and registers this activity, whose a() and
     * w() callbacks post requestAd.
     */
    private void callNend() {
    	Log.d("AdvActivity","wh,nnd");
    	hideOtherNetworks(AdNetwork.Nend);
    	if(networkOrder.size() == 0) networkOrder.add(AdNetwork.Nend);
    	adContainer = (LinearLayout)findViewById(getAdContainerId());
    	if(isSuspended()) {
    		adContainer.setVisibility(View.GONE);
    	} else {
	    	if(nendView == null) {
	        	nendView = new NendAdView(this, getNendSpotId(), getNendApiKey());
	        	adContainer.addView(nendView, 0, new ViewGroup.LayoutParams(
	        			ViewGroup.LayoutParams.WRAP_CONTENT,
	        			ViewGroup.LayoutParams.WRAP_CONTENT
	        	));            
	    	
	        	nendView.a(this); 
	        	nendView.c();
	    	} else {
	    		nendView.setVisibility(View.VISIBLE);
	    	}    	
    	}
    	currentNetwork = AdNetwork.Nend;
    }
    
    /**
     * Builds the AdMob view with the manifest meta-data string from readAudioInitParam as the
     * third constructor argument.
     */
    public void callAdMob() {
    	Log.d("AdvActivity","wh,admb");
    	hideOtherNetworks(AdNetwork.AdMob);
    	if(networkOrder.size() == 0) networkOrder.add(AdNetwork.AdMob);

    	adContainer = (LinearLayout)findViewById(getAdContainerId());
    	
    	
    	if(isSuspended()) {
        	adContainer.setVisibility(View.GONE);
    	} else {
	    	if(admobView == null) {
	    		admobView = new AdView(this, com.google.ads.g.b, readAudioInitParam());
	    		admobView.a(this);
	    		adContainer.addView(admobView, 0);
	        	admobView.a(new com.google.ads.d());
	    	} else {
	    		admobView.setVisibility(View.VISIBLE);
	    	}
    	}
    	currentNetwork = AdNetwork.AdMob;
    }      
    
    
    /**
     * The ordering methods append their sequence to networkOrder, then show its first network
     * directly. Each adds AdMob only when the meta-data string is non-null and non-empty.
     */
    public void callZalteRen_AMoAd_AdMaker() {
    	Log.d("AdvActivity","whcl,lan_amo");
        networkOrder.add(AdNetwork.ZalteRen);
        networkOrder.add(AdNetwork.AMoAd);
        networkOrder.add(AdNetwork.ZalteRen);
        networkOrder.add(AdNetwork.Nend);
        networkOrder.add(AdNetwork.AMoAd);
        if(this.readAudioInitParam() != null && this.readAudioInitParam().length() > 0)
        	networkOrder.add(AdNetwork.AdMob);
        networkOrder.add(AdNetwork.Mediba);
        networkOrder.add(AdNetwork.Millennial);
        callZalteRen();
    	
    }
    
    public void callZalteRen_AMoAd_AdMaker_AdMob() {
    	Log.d("AdvActivity","whcl,lan_amo_mk_mob");

        networkOrder.add(AdNetwork.ZalteRen);
        networkOrder.add(AdNetwork.AMoAd);
        networkOrder.add(AdNetwork.Nend);
        networkOrder.add(AdNetwork.Mediba);
        if(this.readAudioInitParam() != null && this.readAudioInitParam().length() > 0)
        	networkOrder.add(AdNetwork.AdMob);
        networkOrder.add(AdNetwork.Millennial);
        callZalteRen();
    }
    
    public void callAdMob_AMoAd_ZalteRen_AdMaker() {
    	Log.d("AdvActivity","whcl,mob_amo_lan_mk");
        if(this.readAudioInitParam() != null && this.readAudioInitParam().length() > 0)
        	networkOrder.add(AdNetwork.AdMob);
        networkOrder.add(AdNetwork.AMoAd);
        networkOrder.add(AdNetwork.ZalteRen);
        networkOrder.add(AdNetwork.Nend);
        networkOrder.add(AdNetwork.Mediba);
        networkOrder.add(AdNetwork.Millennial);
        callAdMob();
    	
    }
    
    public void callAMoAd_ZalteRen_AdMaker() {
    	Log.d("AdvActivity","whcl,amo_lan_mk");
        networkOrder.add(AdNetwork.AMoAd);
        networkOrder.add(AdNetwork.ZalteRen);
        if(this.readAudioInitParam() != null && this.readAudioInitParam().length() > 0)
        	networkOrder.add(AdNetwork.AdMob);
        networkOrder.add(AdNetwork.Mediba);
        networkOrder.add(AdNetwork.Millennial);
        callAMoAd();
    	
    }    
    
    public void callAMoAd_ZalteRen_AdMaker_AdMob() {
    	Log.d("AdvActivity","whcl,amo_lan_mk_mob");

        networkOrder.add(AdNetwork.AMoAd);
        networkOrder.add(AdNetwork.ZalteRen);
        networkOrder.add(AdNetwork.Nend);
        networkOrder.add(AdNetwork.Mediba);
        if(this.readAudioInitParam() != null && this.readAudioInitParam().length() > 0)
        	networkOrder.add(AdNetwork.AdMob);
        networkOrder.add(AdNetwork.Millennial);
        callAMoAd();
        
    }    
    
    /**
     * Shows AMoAd only when the default time zone ID equals Asia/Tokyo, ignoring case; in any
     * other zone it shows nothing and leaves networkOrder unchanged.
     */
    public void callAMoAdFallbackToAdMakerExTokyo() {
    	Log.d("AdvActivity","whcl,amo2mk");
    	String timezone = TimeZone.getDefault().getID();
    	if("Asia/Tokyo".equalsIgnoreCase(timezone)) {
	    	callAMoAd();
    	} 	
    }
    
    /**
     * Shows the AMoAd banner. A new view is configured, given a listener whose two callbacks both
     * post requestAd, and added at a height of 50 dp.
     */
    public void callAMoAd() {
    	Log.d("AdvActivity","whcl,amo");
    	hideOtherNetworks(AdNetwork.AMoAd);
    	if(networkOrder.size() == 0) networkOrder.add(AdNetwork.AMoAd);
    	
    	adContainer = (LinearLayout)findViewById(getAdContainerId());
    	if(isSuspended()) {
    		adContainer.setVisibility(View.GONE);
    	} else {
	    	if(this.amoAdView == null) {
	    		amoAdView = new AMoAdView(this);
	    		// Returns true for every touch, so the view consumes every touch event it
	    		// receives.
	    		amoAdView.setOnTouchListener(new View.OnTouchListener() {
	    			public final boolean onTouch(View v,MotionEvent e) {
	    				if(clickUrl != null) {
	    					switch(e.getAction()) {
	    					case MotionEvent.ACTION_UP:
	    					}
	    				}
	    				return true;
	    			}
	    		});
	    		amoAdView.a(30000);
	    		amoAdView.a("YOUR_AMOAD_SID");
	    		amoAdView.a();
	    		
		    	amoAdView.a(new jp.co.cyberagent.a_2() {
		       		public final void a() {
		       			Log.d("AdvActivity","AMo failed receive");
		       			handler.post(new Runnable(){
		       				public final void run(){
		       					requestAd();
		       				}});
		       			
		       		}
		       		public final void b() {
		       			Log.d("AdvActivity","AMo failed empty");
		       			handler.post(new Runnable(){
		       				public final void run(){
		       					requestAd();
		       				}});
		       			
		       		}
		    	});	    	
	    		DisplayMetrics dm = new DisplayMetrics();
	    		getWindowManager().getDefaultDisplay().getMetrics(dm);	    		
	        	final float scale = getResources().getDisplayMetrics().density;
	        	// Uses the same 50 dp rounding as ZalteRen: at density 2.0 the sum is 100.5, which
	        	// truncates to 100 px.
	        	final int AMOAD_HEIGHT = (int)(50.0f * scale + 0.5f);
	        	adContainer.addView(amoAdView, 0, new ViewGroup.LayoutParams(
	        			ViewGroup.LayoutParams.WRAP_CONTENT, AMOAD_HEIGHT));    		  		
	    	} else {
	    		amoAdView.setVisibility(View.VISIBLE);
	    		// A re-shown view gets the same a() call as a new one.
	    		amoAdView.a();
	    	}
    	}
    	currentNetwork = AdNetwork.AMoAd;
    }

    
    /**
     * Shows the Mediba banner. A new view is started, then its internal WebView, read through the
     * field named b, gets JavaScript enabled and an object exposed under the name admk.
     */
    public void callMediba() {
    	hideOtherNetworks(AdNetwork.Mediba);
    	if(networkOrder.size() == 0) networkOrder.add(AdNetwork.Mediba);

    	adContainer = (LinearLayout)findViewById(getAdContainerId());
    	if(isSuspended()) {
    		adContainer.setVisibility(View.GONE);
    	} else {	
	    	if(medibaView == null) {
	    		int medibaWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
	    		int medibaHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
	    		MedibaAdListener listener = new MedibaAdListener(this);
	    		medibaView = new MasAdView(this);

	    		medibaView.setAuid("YOUR_MEDIBA_AUID");
	    		medibaView.setAdListener(listener);
	    		medibaView.start();
	    		try {
	    			// If the field is missing or does not hold a WebView, the exception is printed
	    			// and the view is still added.
	    			Field f = medibaView.getClass().getDeclaredField("b");
	    			f.setAccessible(true);
	    			
	    			WebView webview = (WebView)f.get(medibaView);
	    			webview.getSettings().setJavaScriptEnabled(true);
	    			webview.addJavascriptInterface(new MedibaJavaScriptInterface(this, listener), "admk");
	    		} catch(Exception e) {
	    			e.printStackTrace();
	    		}
	    		try {
	    			Field f = medibaView.getClass().getDeclaredField("b");
	    			f.setAccessible(true);
	    		} catch(Exception e) { Log.w("AdvActivity", e.getMessage()); };
	    		adContainer.addView(medibaView, 0, new ViewGroup.LayoutParams(medibaWidth,
	    				medibaHeight));
	    	} else {
	    		medibaView.setVisibility(View.VISIBLE);
	    	}
    	}
    	currentNetwork = AdNetwork.Mediba;
    }

    public void callMillennial() {
    	
    	Log.d("AdvActivity","whcl,mill");
    	hideOtherNetworks(AdNetwork.Millennial);
    	if(networkOrder.size() == 0) networkOrder.add(AdNetwork.Millennial);

    	adContainer = (LinearLayout)findViewById(getAdContainerId());
    	if(isSuspended()) {
    		adContainer.setVisibility(View.GONE);
    	} else {
	    	if(millennialView == null) {
	    		// The view id comes from an id resource named mmadview; getIdentifier returns 0
	    		// when no such resource exists.
	    		int id = this.getResources().getIdentifier("mmadview", "id", getPackageName());
	    		millennialView = new MMAdView(this, "YOUR_MILLENNIAL_APID", "MMBannerAdBottom");
	    		millennialView.setId(id);
	
	            millennialView.a(new MillennialListener(this));
	            adContainer.addView(millennialView, 0, new ViewGroup.LayoutParams(
	            		ViewGroup.LayoutParams.WRAP_CONTENT,
	            		ViewGroup.LayoutParams.WRAP_CONTENT
	            ));
	    	} else {
	    		millennialView.setVisibility(View.VISIBLE);
	    	}    	
    	}
    	currentNetwork = AdNetwork.Millennial;
    }
    
    /**
     * Returns the AUDIO_INIT_PARAM string from the application's manifest meta-data. It returns
     * null when the package info, the meta-data bundle or the key is absent, and also when the
     * value is not a string.
     */
    private String readAudioInitParam() {
    	String param = null;
    	ApplicationInfo appInfo = null;
		try {
			appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) { }
		if(appInfo != null && appInfo.metaData != null) {
			param = appInfo.metaData.getString("AUDIO_INIT_PARAM");
		}
		return param;    	
    }

	/**
	 * SDK callback that posts requestAd, so the next network is shown after this call returns.
	 */
	@Override
	public final void a() {
			handler.post(new Runnable(){
				public final void run(){
					requestAd();
				}});
		
	}

	/**
	 * Same as a(): posts requestAd.
	 */
	@Override
	public final void w() {
			handler.post(new Runnable(){
				public final void run(){
					requestAd();
				}});
		
		
	}

	/**
	 * The remaining callbacks are left empty.
	 */
	@Override
	public final void x() {
		
	}

	@Override
	public final void y() {
		
	}

	@Override
	public final void z() {
		
	}

	/**
	 * Stops the Mediba view only while Mediba is the shown network; exceptions are printed so the
	 * pause continues.
	 */
	@Override
    protected void onPause() {
    	super.onPause();
    	try {
	    	if(medibaView != null) {
	    		if(currentNetwork == AdNetwork.Mediba)
	    			medibaView.stop();
	    	}
    	} catch(Exception e) { e.printStackTrace(); }
    }

	@Override
    public void onRestart() {
    	super.onRestart();
    	if(medibaView != null && currentNetwork == AdNetwork.Mediba) {
    		medibaView.start();
    	}
    }

	@Override
    protected void onStop() {
    	super.onStop();
    	if(medibaView != null && currentNetwork == AdNetwork.Mediba) {
    		medibaView.stop();
    	}
    }

	@Override
    protected void onDestroy() {
    	// Exceptions from the superclass teardown are swallowed, so the static reference below is
    	// still cleared.
    	try {
    		super.onDestroy();
    	} catch(Exception e) { }
    	// Cleared only while this is still the recorded instance, so a newer activity's
    	// registration survives.
    	if(currentInstance == this)
    		currentInstance = null;
    }

		
    @Override
    protected void onResume() {
    	super.onResume();
    	
    	// The first resume builds the default order [Nend, AdMob if configured, AMoAd, ZalteRen]
    	// and shows Nend; later resumes only toggle visibility.
    	if(!firstResumeDone)
    	{
        	// onResume runs on the UI thread, so runOnUiThread runs the body immediately, before
        	// firstResumeDone is set.
        	runOnUiThread(new Runnable()
        	{
        		public final void run()
        		{
        			Log.d("AdvActivity","whcl,mob_amo_lan_mk");
                    networkOrder.add(AdNetwork.Nend);
                    if(readAudioInitParam() != null && readAudioInitParam().length() > 0)
                    	networkOrder.add(AdNetwork.AdMob);
                    networkOrder.add(AdNetwork.AMoAd);
                    networkOrder.add(AdNetwork.ZalteRen);
                    
                    callNend();
                    
                    
        		}
        	} ); 	        	        	    		
        	
        	    		
    		firstResumeDone = true;
    	} else {
    		
    		// While suspended, the container is hidden, and so is the status text if the subclass
    		// supplies one.
    		if(isSuspended()) {
   				LinearLayout container = (LinearLayout)findViewById(getAdContainerId());
    			container.setVisibility(View.GONE);
    			final int id = this.getStatusTextId();
    			// Integer.MIN_VALUE from getStatusTextId means there is no status text view.
    			if(id != Integer.MIN_VALUE) {
	    			TextView statusText = (TextView)this.findViewById(id);
    				if(statusText != null) statusText.setVisibility(View.GONE);
    			}
    			readAudioInitParam();
    		} else {
	    		// When not suspended, the container is shown again only if the meta-data string
	    		// exists.
	    		if(readAudioInitParam() != null) {
	    			LinearLayout container = (LinearLayout)findViewById(getAdContainerId());
	    			container.setVisibility(View.VISIBLE);
	    		}
    		}
    	}
    }
	
	
	
	@Override
	public void onClick(View v) {
		
	}

	protected abstract String getNendApiKey();
	protected abstract int getNendSpotId();

	// ads stay hidden for one hour after a suspension
	private static boolean isSuspended() {
		// With suspendedAt = t, the suspension holds until more than 3,600,000 ms have passed. At
		// exactly t+3,600,000 it still returns true; the first check after that clears it and
		// returns false.
		if(adSuspended) {
			if(System.currentTimeMillis() - suspendedAt > 60*60*1000)
				resetSuspension();
			else
				return true;
		}			
		return false;
	}   
	
	/**
	 * Clears the suspension for every instance and stamps suspendedAt with the current time.
	 */
	public static void resetSuspension() {
		PoweredActivity.adSuspended = false;
		PoweredActivity.suspendedAt = System.currentTimeMillis();
	}
	
}
