package common.androiddev.audio.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import common.androiddev.audio.TempoRatio;
import common.androiddev.audio.a.AppConfig;
import common.androiddev.audio.service.EncodeService;
import common.androiddev.audio.service.IEncodeService;

/**
 * Base for fragments that hold a Controller. It registers a receiver for "EncodeService.ACTION"
 * broadcasts from onCreate to onDestroy, and starts and binds EncodeService while resumed. It also
 * loads the stored output speed index into the controller. Subclasses must set controller before
 * onResume, which uses it.
 */
public abstract class MediaControllerBaseFragment extends Fragment {
	public Context activityContext;
	protected Context activity;
	protected Context appContext;
	private MediaBroadcastReceiver receiver;
	protected Controller controller;
	/**
	 * Default until the preference is read.
	 */
	protected TempoRatio outputSpeed = TempoRatio.S1;
	protected boolean ready = false;
	IEncodeService service = null;
	/**
	 * Bound in onResume and unbound in onPause, so each bind has a matching unbind.
	 */
	private ServiceConnection connection = new MediaServiceConnection(this);
	
	protected final void bindController(Controller c) {

		final SharedPreferences preferences = AppConfig.getPreferences(activity);
		// A missing key or an index at or past the number of TempoRatio values both give S1; for
		// example, index 99 gives S1.
		if (preferences.contains("xspeedplayer.pref.outputspeed")) {
			int speedIndex = preferences.getInt("xspeedplayer.pref.outputspeed", 0);
			if (speedIndex < TempoRatio.values().length) {
				outputSpeed = TempoRatio.values()[speedIndex];
			}
			else {
				outputSpeed = TempoRatio.S1;
			}
		}
		else {
			outputSpeed = TempoRatio.S1;
		}
		
		// Added before setOutputSpeed, so this listener also gets the initial speed.
		c.addListener(new SpeedChangeListener(this)); // Listen to tempo changes.
		
		c.setOutputSpeed(this.outputSpeed);
		c.showBookmark();
	}
		
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.activity = getActivity();
		this.activityContext = activity;
		this.appContext = getActivity().getApplicationContext();

		this.receiver = new MediaBroadcastReceiver(this);
		// Kept until onDestroy, so broadcasts still arrive while the fragment is paused or hidden.
		this.activity.registerReceiver(this.receiver, new IntentFilter("EncodeService.ACTION"));
	}
	
	@Override
    public void onDestroy() {
    	super.onDestroy();
  
    	this.activity.unregisterReceiver(this.receiver);
    	
		try {
			// If no service was ever set, the resulting exception is caught and logged.
			this.service.releaseService();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
	@Override
	public void onPause() {
		super.onPause();
		appContext.unbindService(connection);
	}
    
	@Override
	public void onResume() {
	    super.onResume();

	    Intent intent = new Intent(this.appContext, EncodeService.class);
	    // Started before binding, so the service keeps running after onPause unbinds it.
	    this.appContext.startService(intent);
		this.appContext.bindService(intent, connection, android.content.Context.BIND_AUTO_CREATE);
	    
		final SharedPreferences pref = AppConfig.getPreferences(activity);
		// Read again on every resume, so a speed stored elsewhere meanwhile reaches the
		// controller.
		if (pref.contains("xspeedplayer.pref.outputspeed")) {
			int speedIndex = pref.getInt("xspeedplayer.pref.outputspeed", 0);
			if (speedIndex < TempoRatio.values().length) {
				outputSpeed = TempoRatio.values()[speedIndex];
			}
			else {
				outputSpeed = TempoRatio.S1;
			}
		}
		else {
			outputSpeed = TempoRatio.S1;
		}

		this.controller.setOutputSpeed(this.outputSpeed);
	}
}
