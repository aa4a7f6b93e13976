/*
 * Posts this device's registration request to the server and reports the outcome through the
 * callback inherited from AsyncActionBase. perform builds a SimpleMemberBase holding only the
 * stored member name and puts it in a list with the device info. It writes that list as JSON and
 * sends it as a UTF-8 form to the DeviceInfoAction URL, together with the action's code.
 * setDeviceInfo must be called before perform runs, because the field is added to the list as it
 * is.
 */
package com.evtetro.simplegae.cloudmessaging.device;

import android.content.Context;
import android.util.Log;

import com.evtetro.shared.codec.JsonEntity;
import com.evtetro.shared.codec.ModelJson;
import com.evtetro.shared.model.ModelSettings;
import com.evtetro.shared.model.SimpleMemberBase;
import com.evtetro.shared.model.cloudmessaging.DeviceInfoBase;
import com.evtetro.simplegae.async.AsyncActionBase;
import com.evtetro.simplegae.model.action.ActionType;
import com.evtetro.simplegae.util.SetupConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Registers (Create) or deletes (Delete) this device on the server for the stored member.
 */
public final class DeviceRegisterTask extends AsyncActionBase {
	/**
	 * Fixed when the task is built, so every run of this task sends the same action code.
	 */
	private final ActionType action;
	/**
	 * Stays null until setDeviceInfo is called; perform then adds a null entry to the JSON list.
	 */
	private DeviceInfoBase deviceInfo;

	public DeviceRegisterTask(Context ctx, ActionType action) {
		super(ctx);
		this.action = action;
	}

	public final void setDeviceInfo(DeviceInfoBase deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	@Override
	protected final void perform() {
		try {
			SimpleMemberBase member = new SimpleMemberBase();
			// Only the name is set on this member; if no name is stored, getString returns null
			// and the member goes out without one.
			member.setName(SetupConfig.getPreferences(context).getString(SimpleMemberBase.NAME, null));
			List<JsonEntity> list = new ArrayList<JsonEntity>();
			list.add(member);
			list.add(deviceInfo);
			// The member comes first and the device info second in the JSON text.
			StringBuilder jsn = ModelJson.writeJson(list, new StringBuilder());
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost request = new HttpPost(SetupConfig.buildUrl(context, "/api/DeviceInfoAction"));
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The action's code goes in "typ" next to the JSON, so one endpoint serves each
			// ActionType.
			params.add(new BasicNameValuePair("typ", action.getCode()));
			params.add(new BasicNameValuePair(ModelSettings.PARAM_JSON, jsn.toString()));
			// The form is encoded as UTF-8, so non-ASCII characters in the JSON reach the server
			// intact.
			request.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
			HttpResponse response = httpClient.execute(request, httpContext);
			// Only status 200 counts as success; any other code, including other 2xx codes, calls
			// onFailure.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				callback.onSuccess(null);
			} else {
				callback.onFailure();
			}
		} catch (Exception e) {
			// Any exception from building the JSON, the URL or the request ends up here: it is
			// logged and reported as a failure, not rethrown.
			Log.e("DeviceRegister", "" + e);
			callback.onFailure();
		}
	}
}
