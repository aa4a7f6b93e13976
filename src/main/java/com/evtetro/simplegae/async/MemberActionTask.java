/*
 * Runs member requests against the server on a worker thread and reports each outcome through the
 * callback. Create posts the default locale, reads back one SimpleMemberBase through
 * ModelJson.readJson and stores its name under SimpleMemberBase.NAME; Update and the avatar upload
 * later read that stored name. Update posts the member given to setMember as ModelJson text and
 * then caches its nickname and avatar. The avatar upload takes two requests: the first asks
 * /api/ImageAction for an upload URL, and the second posts a multipart body with the image to that
 * URL.
 */
package com.evtetro.simplegae.async;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.evtetro.shared.codec.JsonEntity;
import com.evtetro.shared.codec.ModelJson;
import com.evtetro.shared.model.ModelSettings;
import com.evtetro.shared.model.SimpleMemberBase;
import com.evtetro.simplegae.model.action.ActionType;
import com.evtetro.simplegae.model.action.AvatarActionType;
import com.evtetro.simplegae.util.SetupConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public final class MemberActionTask extends AsyncActionBase {
   /**
    * The action picks the branch in perform; member is read only by Update and avatarRequest only
    * when the action is neither Create nor Update.
    */
   private ActionType action;
   private SimpleMemberBase member;
   private AvatarRequest avatarRequest;

   public MemberActionTask(Context ctx, ActionType action) {
      super(ctx);
      this.action = action;
      // An update or upload needs a member on the server: AsyncTaskRunner creates one first when none is stored.
      requiresLogin = action != ActionType.Create;
   }

   @Override
   protected final void perform() {
      if (action == ActionType.Create) {
         try {
            HttpClient httpClient = new DefaultHttpClient();
            String url = SetupConfig.buildUrl(context, "/api/SimpleMemberAction");
            HttpPost request = new HttpPost(url);
            List <NameValuePair> params = new ArrayList<NameValuePair>();
            // Locale.toString gives forms such as "en_US", which is sent as the lang value.
            params.add(new BasicNameValuePair("typ", ActionType.Create.getCode()));
            params.add(new BasicNameValuePair("lang", Locale.getDefault().toString()));
            request.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            // Executing with httpContext stores any response cookies in this instance's own cookie
            // store, not in that of the action waiting on it.
            HttpResponse response = httpClient.execute(request, httpContext);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
               String contents = EntityUtils.toString(response.getEntity());
               if (SetupConfig.isDebuggerConnected()) {
            	   Log.d("MemberAction", contents);
               }
               Map entitiesByClass = ModelJson.readJson(contents);
               if (entitiesByClass.containsKey(SimpleMemberBase.class)) {
                  List members = (List) entitiesByClass.get(SimpleMemberBase.class);
                  // Only a reply with exactly one SimpleMemberBase that has a name counts as
                  // created; zero or several members, or a null name, fall through to onFailure.
                  if (members.size() == 1) {
                     SimpleMemberBase created = (SimpleMemberBase) members.get(0);
                     if (created.getName() != null) {
                        SharedPreferences prefs = SetupConfig.getPreferences(context);
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putString(SimpleMemberBase.NAME, created.getName());
                        // commit writes the name before onSuccess, so the waiting action that
                        // RunnerCallback runs on this thread finds it in SharedPreferences.
                        edit.commit();
                        callback.onSuccess(null);
                        // Returning here keeps the trailing onFailure from also firing.
                        return;
                     }
                  }
               }

            }
            callback.onFailure();
         } catch (Exception e) {
        	 Log.e("MemberAction", "" + e);
            callback.onFailure();
         }
      } else if (action == ActionType.Update) {
    	  try {
    		 List<JsonEntity> dataEntities = new ArrayList<JsonEntity>();
    	     // setMember must have been called first; a null member throws here and is reported
    	     // through onFailure. The name can still be null when nothing is stored.
    	     if (member.getName() == null) member.setName(SetupConfig.getPreferences(context).getString(SimpleMemberBase.NAME, null));
    	     dataEntities.add(member);
    	     // Gson omits null fields, so a member named "m1" with nickname "Kit" and nothing else
    	     // set gives
    	     // {"Classes":[{"com.evtetro.shared.model.SimpleMemberBase":{"name":"m1","nickName":"Kit"}}]}.
    	     StringBuilder jsn = ModelJson.writeJson(dataEntities, new StringBuilder());
             HttpClient httpClient = new DefaultHttpClient();
             String url = SetupConfig.buildUrl(context, "/api/SimpleMemberAction");
             HttpPost request = new HttpPost(url);
             List <NameValuePair> params = new ArrayList<NameValuePair>();
             params.add(new BasicNameValuePair("typ", action.getCode()));
             params.add(new BasicNameValuePair(ModelSettings.PARAM_JSON, jsn.toString()));
             request.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
             HttpResponse response = httpClient.execute(request, httpContext);
             // Any 200 reply counts as success; its body is only logged.
             if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String contents = EntityUtils.toString(response.getEntity());
                if (SetupConfig.isDebuggerConnected()) {
                	Log.d("MemberAction", contents);
                }
                SharedPreferences prefs = SetupConfig.getPreferences(context);
                SharedPreferences.Editor edit = prefs.edit();
                // SharedPreferences treats a null value as a removal, so a member without a
                // nickname or avatar clears the cached entry.
                edit.putString(SimpleMemberBase.NICKNAME, member.getNickName());
                edit.putString(SimpleMemberBase.AVATOR, member.getAvator());
                edit.commit();
                callback.onSuccess(null);
             } else {
                callback.onFailure();
             }
    	  } catch (Exception e) {
        	 Log.e("MemberAction", "" + e);
             callback.onFailure();
          }
      } else if (avatarRequest instanceof AvatarRequest && avatarRequest.getKind() == AvatarActionType.UpdateAvatar) {
         SimpleMemberBase nameOnlyMember = null;
         try {
            SharedPreferences prefs = SetupConfig.getPreferences(context);
            String memberName = prefs.getString(SimpleMemberBase.NAME, null);
            // Without a stored name this stays null, writeJson then throws on it, and the outer
            // catch reports onFailure.
            if (memberName != null) {
               nameOnlyMember = new SimpleMemberBase();
               nameOnlyMember.setName(memberName);
            }

            List<JsonEntity> dataEntities = new ArrayList<JsonEntity>();
            dataEntities.add(nameOnlyMember);
            // Only the name is set and Gson omits nulls, so the payload carries just the member's
            // name.
            StringBuilder jsn = ModelJson.writeJson(dataEntities, new StringBuilder());
            

            String strJson = jsn.toString();
            DefaultHttpClient httpClient = new DefaultHttpClient();
            // The client gets the same cookie store that httpContext carries, so cookies set by
            // this first reply are kept for the upload.
            httpClient.setCookieStore(cookieStore);
            String url = SetupConfig.buildUrl(context, "/api/ImageAction");
            HttpPost request = new HttpPost(url);
           List <NameValuePair> params = new ArrayList<NameValuePair>();
       
           // First request asks the server for the upload url
           params.add(new BasicNameValuePair(ModelSettings.PARAM_JSON, jsn.toString()));
           params.add(new BasicNameValuePair(ModelSettings.PARAM_JSON, jsn.toString()));
           params.add(new BasicNameValuePair("typ", ActionType.Create.getCode()));
           params.add(new BasicNameValuePair("redirect", "/uploadAvatar?act=/api/SimpleMemberAction"));
           request.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            HttpResponse response = httpClient.execute(request, httpContext);
            // 200 is the same value as HttpStatus.SC_OK used by the other branches.
            if (response.getStatusLine().getStatusCode() == 200) {
               String contents = EntityUtils.toString(response.getEntity());
               // A reply missing status or upurl throws JSONException here, which the outer catch
               // turns into onFailure.
               JSONObject reply = new JSONObject(contents);
                  if ("ok".equalsIgnoreCase(reply.getString("status"))) {
                     String uploadUrl = reply.getString("upurl");
                     if (uploadUrl != null) {
                        if (uploadUrl != null) {
                           try {
                              if (SetupConfig.isDebuggerConnected()) {
                                 // When a debugger is attached, the URL returned by the server
                                 // goes through SetupConfig.rewriteUrl before the upload is sent.
                                 uploadUrl = SetupConfig.rewriteUrl(uploadUrl);
                               }
                              request = new HttpPost(uploadUrl);
                              MultipartEntity mpEntity = new MultipartEntity();


                              strJson = jsn.toString();
                              // The upload resends the same name-only JSON, now as a multipart
                              // text part.
                              mpEntity.addPart(ModelSettings.PARAM_JSON, new StringBody(strJson, ContentType.TEXT_PLAIN.withCharset("UTF-8")));

                              mpEntity.addPart("typ", new StringBody(AvatarActionType.UpdateAvatar.getCode(), ContentType.TEXT_PLAIN.withCharset("UTF-8")));

                              // A null file sends the request without the bdata part.
                              if (avatarRequest.getFile() != null) {
                                 mpEntity.addPart("bdata", new FileBody(avatarRequest.getFile(), ContentType.create("image/jpeg")));
                              }

                              request.setEntity(mpEntity);
                              httpClient = new DefaultHttpClient();
                              httpClient.getParams().setParameter(
                                      ClientPNames.HANDLE_REDIRECTS, true);
                              response = httpClient.execute(request, httpContext);
                              if (response.getStatusLine().getStatusCode() == 200) {
                                 contents = EntityUtils.toString(response.getEntity());
                                 reply = new JSONObject(contents);
                                 // The upload counts as done only when the second reply's status
                                 // is "ok" in any letter case.
                                 if ("ok".equalsIgnoreCase(reply.getString("status"))) {
                                    callback.onSuccess(null);
                                 } else {
                                    callback.onFailure();
                                 }
                              } else {
                            	  Log.e("MemberAction", "code:" + response.getStatusLine().getStatusCode());
                                 callback.onFailure();
                               }
                           } catch (Exception e) {
                        	   Log.e("MemberAction", e.getMessage(), e);
                               callback.onFailure();
                            }
                        }
                     } else {
                        // Reached when the upload URL is null.
                        callback.onFailure();
                     }
                  } else {
                     callback.onFailure();
               }
            } else {
               callback.onFailure();
            }
         } catch (Exception e) {
        	 Log.e("MemberAction", e.getMessage(), e);
             callback.onFailure();
         }
      } else {
         callback.onFailure();
      }
   }

   /**
    * Must be called before an Update task starts, since perform reads the member without checking
    * for null.
    */
   public final void setMember(SimpleMemberBase member) {
      this.member = member;
   }

   /**
    * Makes a task built with no member action upload an avatar.
    */
   public final void setAvatarRequest(AvatarRequest avatarRequest) {
      this.avatarRequest = avatarRequest;
   }



}
