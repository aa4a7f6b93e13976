/*
 * Receives push-messaging callbacks and mirrors them to the server. On registration it sends the
 * device's registration ID and a URL-encoded manufacturer/product string through a
 * DeviceRegisterTask with the Create action. On unregistration it clears the stored "dev.id"
 * preference and sends the same data with the Delete action. The server's answers come back
 * through RegistrationCallback and UnregisterCallback. Every toast goes through the shared
 * handler.
 */
package com.evtetro.simplegae.cloudmessaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.evtetro.shared.model.cloudmessaging.DeviceInfoBase;
import com.evtetro.simplegae.cloudmessaging.device.DeviceRegisterTask;
import com.evtetro.simplegae.model.action.ActionType;
import com.evtetro.simplegae.util.SetupConfig;

import java.net.URLEncoder;

/**
 * Implementation of GCMBaseIntentService which registers and unregisters<br />
 * the device with the server and shows toasts for handshake messages.<br />
 * 
 */
public abstract class CloudMessagingBase extends GCMBaseIntentService {

	/**
	 * Read only when the constructor runs, so a subclass must assign it before the service is
	 * instantiated, for example in a static initializer.
	 */
	protected static String senderId = null;

	public CloudMessagingBase() {
		super(senderId);
	}

	/**
	 * Bound to the looper of the thread that constructs the service; the toast runnables and both
	 * server callbacks post through it.
	 */
	Handler handler = new Handler();

	void postToast(String toastText) {
		handler.post(new ToastRunnable(this, toastText));
	}

	@Override
	public void onMessage(Context context, Intent msgData) {
		String msgValue = msgData.getStringExtra("message");
		String msgType = msgData.getStringExtra("type");
		// With the constant first, a missing "type" extra (null) simply skips the toast instead of
		// throwing.
		if ("handshake".equals(msgType)) {
			handler.post(new HandshakeToast(this, context, msgValue));
		}
		String toastText = "Message received via Google Cloud Messaging:\n\n"
				+ msgData.getStringExtra("message");
	}

	@Override
	public void onError(Context context, String errorId) {
		postToast("Failed to subscribe");
	}

	@Override
	public void onRegistered(Context context, String deviceRegistrationID) {
		try {
			DeviceRegisterTask task = new DeviceRegisterTask(this,
					ActionType.Create);
			DeviceInfoBase info = new DeviceInfoBase();
			info.setDeviceRegistrationID(deviceRegistrationID);
			// Spaces become plus signs, so a maker "Foo" and product "Bar X" are sent as
			// "Foo+Bar+X".
			info.setDeviceInformation(URLEncoder.encode(Build.MANUFACTURER
					+ " " + Build.PRODUCT, "UTF-8"));
			task.setDeviceInfo(info);
			// The "dev.id" preference is written only later, when the callback reports success.
			task.startAsyncWith("", new RegistrationCallback(this, context,
					deviceRegistrationID));
		} catch (Exception ex) {
			Log.e(CloudMessagingBase.class.getName(),
					"Exception received when attempting "
							+ "to register with server at ", ex);
		}
	}

	@Override
	protected void onUnregistered(Context context, String deviceRegistrationID) {
		// A null or empty ID skips both the preference removal and the server request.
		if (deviceRegistrationID != null
				&& deviceRegistrationID.length() > 0) {
			// The local ID is removed before the delete request is sent, so it is gone even if the
			// server call fails.
			SharedPreferences.Editor editor = SetupConfig.getPreferences(context).edit();
			editor.remove("dev.id");
			editor.commit();
			try {
				DeviceRegisterTask task = new DeviceRegisterTask(
						this, ActionType.Delete);
				DeviceInfoBase info = new DeviceInfoBase();
				info.setDeviceRegistrationID(deviceRegistrationID);
				info.setDeviceInformation(URLEncoder.encode(
						Build.MANUFACTURER + " " + Build.PRODUCT,
						"UTF-8"));
				task.setDeviceInfo(info);
				task.startAsyncWith("", new UnregisterCallback(
						this));
			} catch (Exception ex) {
				Log.e(CloudMessagingBase.class.getName(),
						"Exception received when attempting "
								+ "to register with server at ", ex);
			}
		}
	}

}
