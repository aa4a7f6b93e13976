/*
 * Sends quote requests as a form POST to the server's ChannelItemQuoteAction endpoint, with the
 * action chosen by the requestType given at construction. Create sends the stored member name and
 * the quote from setQuote, and reports success with null. Select sends the name and the channel
 * item from setChannelItem, and reports the parsed response. The setters must be called before
 * perform runs. Either action reports failure on a non-200 status or any exception, and a 403 also
 * clears the stored member name.
 */
package com.dalterel.speedpod.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.evtetro.shared.codec.ModelJson;
import com.evtetro.shared.model.ModelSettings;
import com.evtetro.shared.model.SimpleMemberBase;
import com.evtetro.shared.model.impl.ChannelItemBase;
import com.evtetro.shared.model.impl.ChannelItemQuoteBase;
import com.evtetro.simplegae.async.AsyncActionBase;
import com.evtetro.simplegae.model.action.ActionType;
import com.evtetro.simplegae.model.action.visibility.Visibility;
import com.evtetro.simplegae.util.SetupConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public final class ChannelItemQuoteTask extends AsyncActionBase {

	public ChannelItemQuoteTask(Context context, ActionType requestType) {
		super(context);
		this.requestType = requestType;
	}

	private ChannelItemQuoteBase quote;

	private ChannelItemBase channelItem;

	private Visibility talkFilter;

	private ActionType requestType;

	@Override
	protected final void perform() {
		// Create does nothing, not even a callback, when no quote is set.
		if (requestType == ActionType.Create) {
			if (this.quote != null) {
				try {
					SharedPreferences prefs = SetupConfig
							.getPreferences(context);
					String name = prefs.getString(SimpleMemberBase.NAME, null);
					final SimpleMemberBase member = new SimpleMemberBase();
					member.setName(name);
					final List list = new ArrayList();
					list.add(member);
					// The member goes first and the quote second in the list written to JSON.
					list.add(quote);
					// 共通インターフェースJSON変換
					final StringBuilder jsonParams = ModelJson.writeJson(list, new StringBuilder());
					final HttpClient httpclient = new DefaultHttpClient();
					String url = SetupConfig.buildUrl(context,
							"/api/ChannelItemQuoteAction");
					HttpPost httppost = new HttpPost(url);
					List nameValuePairs = new ArrayList();
					nameValuePairs.add(new BasicNameValuePair(
							"typ", ActionType.Create.getCode()));
					nameValuePairs.add(new BasicNameValuePair(
							ModelSettings.PARAM_JSON, jsonParams.toString()));
					// Create sends the filter only for Talk; any other value is left out.
					if (this.talkFilter != null) {
						if (this.talkFilter == Visibility.Talk) {
							nameValuePairs
									.add(new BasicNameValuePair(
											"qots.sel.typ",
											this.talkFilter.getCode()));
						}
					}
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
							"utf-8"));

					// httpContext comes from AsyncActionBase.
					final HttpResponse httpResponse = httpclient.execute(
							httppost, httpContext);
					final int statusCode = httpResponse.getStatusLine()
							.getStatusCode();
					if (statusCode == 200) {

						String result = EntityUtils.toString(httpResponse
								.getEntity());
						// The response body is logged only while a debugger is connected; Create
						// does not use it otherwise.
						if (SetupConfig.isDebuggerConnected()) {
							Log.d("ChannelItemQuoteAction", result);
						}
						// Create reports success with null rather than response data.
						this.callback.onSuccess(null);
					} else {
						if (statusCode == 403) {
							// A 403 removes the stored member name, so later requests send a null
							// name until it is stored again.
							SharedPreferences.Editor edit = prefs.edit();
							edit.remove(SimpleMemberBase.NAME);
							edit.commit();
							// LENGTH_LONG is 1 and LENGTH_SHORT is 0, so the combined flag 1|0 = 1
							// shows a long toast.
							Toast toast = Toast.makeText(context,
									"Forbidden ID.", Toast.LENGTH_LONG
											| Toast.LENGTH_SHORT);
							toast.show();

						}
						this.callback.onFailure();
					}
				} catch (Exception e) {
					// Any exception, including a failed request, is logged and reported as a
					// failure.
					Log.e("ChannelItemQuoteAction", "" + e);
					this.callback.onFailure();
				}
			}
		} else if (requestType == ActionType.Select) {
			try {
				SharedPreferences prefs = SetupConfig.getPreferences(context);
				String name = prefs.getString(SimpleMemberBase.NAME, null);
				final SimpleMemberBase member = new SimpleMemberBase();
				member.setName(name);
				final List list = new ArrayList();
				list.add(member);
				// The channel item from setChannelItem follows the member in the JSON list.
				list.add(channelItem);
				// 共通インターフェースJSON変換
				final StringBuilder jsonParams = ModelJson.writeJson(list, new StringBuilder());
				final HttpClient httpclient = new DefaultHttpClient();
				String url = SetupConfig.buildUrl(context,
						"/api/ChannelItemQuoteAction");
				HttpPost httppost = new HttpPost(url);
				List nameValuePairs = new ArrayList();
				nameValuePairs.add(new BasicNameValuePair(
						"typ", ActionType.Select.getCode()));
				nameValuePairs.add(new BasicNameValuePair(
						ModelSettings.PARAM_JSON, jsonParams.toString()));
				// Select passes the filter on for both Talk and MyBox, one value more than Create
				// accepts.
				if (this.talkFilter != null) {
					if (this.talkFilter == Visibility.Talk
							|| this.talkFilter == Visibility.MyBox) {
						nameValuePairs.add(new BasicNameValuePair(
								"qots.sel.typ",
								this.talkFilter.getCode()));
					}
				}
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
						"utf-8"));

				int statusCode = 0;

				final HttpResponse httpResponse = httpclient.execute(httppost,
						httpContext);
				statusCode = httpResponse.getStatusLine().getStatusCode();
				if (statusCode == 200) {

					String result = EntityUtils
							.toString(httpResponse.getEntity());
					if (SetupConfig.isDebuggerConnected()) {
						Log.d("ChannelItemQuoteAction", result);
					}
					// The response body is decoded by ModelJson.readJson and handed to the
					// callback.
					this.callback.onSuccess(ModelJson.readJson(result));
				} else {
					// Same 403 handling as in Create.
					if (statusCode == 403) {
						SharedPreferences.Editor edit = prefs.edit();
						edit.remove(SimpleMemberBase.NAME);
						edit.commit();
						Toast toast = Toast.makeText(context, "Forbidden ID.",
								Toast.LENGTH_LONG | Toast.LENGTH_SHORT);
						toast.show();
					}
					this.callback.onFailure();
				}
			} catch (Exception e) {
				Log.e("ChannelItemQuoteAction", "" + e);
				this.callback.onFailure();
			}
		}
	}

	/**
	 * Read only by the Select action.
	 */
	public final void setChannelItem(ChannelItemBase channelItem) {
		this.channelItem = channelItem;
	}

	/**
	 * Read only by the Create action.
	 */
	public final void setQuote(ChannelItemQuoteBase channelItemQuote) {
		this.quote = channelItemQuote;
	}

	/**
	 * Optional; when it is null, neither action sends the qots.sel.typ parameter.
	 */
	public final void setTalkFilter(Visibility filter) {
		this.talkFilter = filter;
	}

}
