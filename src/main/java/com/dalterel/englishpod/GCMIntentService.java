/*
 * Handles cloud messages for the app: register checks the device before handing the context and
 * the sender id to GCMRegistrar, and unregister passes the context on. Every callback first lets
 * CloudMessagingBase do its work. onMessage then acts only on messages whose "type" extra is
 * "quote": it parses the "message" extra as JSON into a quote and posts a notification. Tapping
 * that notification opens the intent buildIntent chooses, depending on whether a nickname is
 * stored in the setup preferences.
 */
package com.dalterel.englishpod;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;
import com.evtetro.shared.model.SimpleMemberBase;
import com.evtetro.shared.model.impl.ChannelItemQuoteBase;
import com.evtetro.simplegae.cloudmessaging.CloudMessagingBase;
import com.evtetro.simplegae.util.SetupConfig;
import com.dalterel.speedpod.model.ChannelItem;
import com.dalterel.speedpod.ui.quotes.QuotesActivity;

public class GCMIntentService extends CloudMessagingBase {

    private NotificationManager notificationManager;

    /**
     * Starts at 111 and grows by one per posted notification, so each quote gets its own id and
     * does not replace an earlier one posted by this service instance.
     */
    private int notificationId = 111;

    public static void register(Context context) {

        int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel < 8) {
            throw new UnsupportedOperationException("Device must be at " +
                    "least API Level 8 (instead of " + apiLevel + ")");
        }

        PackageManager packageManager = context.getPackageManager();
        // The lookup throws NameNotFoundException when the package is absent, which becomes an
        // UnsupportedOperationException for the caller.
        try {
            packageManager.getPackageInfo("com.google.android.gsf", 0);
        }
        catch (PackageManager.NameNotFoundException e) {
            throw new UnsupportedOperationException("Device does not " +
                    "have package com.google.android.gsf");
        }

        GCMRegistrar.a(context);
        GCMRegistrar.a(context, senderId);
    }

    public static void unregister(Context context) {
        GCMRegistrar.b(context);
    }

    // sets the sender id held by CloudMessagingBase
    static {
        // Runs at class load, so senderId holds this value before register can read it.
        senderId = "YOUR_GCM_SENDER_ID";
    }

    @Override
    public final void onRegistered(Context context, String regId) {
        super.onRegistered(context, regId);
    }

    @Override
    protected final void onUnregistered(Context context, String regId) {
        super.onUnregistered(context, regId);
    }

    @Override
    public final void onMessage(Context context, Intent intent) {
        super.onMessage(context, intent);
        String type = intent.getStringExtra("type");
        String msg = intent.getStringExtra("message");
        if ("quote".equals(type)) {
            Gson gson = new Gson();
            ChannelItemQuoteBase quote = gson.fromJson(msg, ChannelItemQuoteBase.class);

            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            Notification notification = new Notification();
            Intent notificationIntent = buildIntent(msg);
            // FLAG_CANCEL_CURRENT cancels any matching pending intent before creating this one, so
            // the extras of the newest message are the ones delivered.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            notification.icon = R.drawable.englishpod_launcher;
            notification.tickerText = "Received message";
            StringBuilder sb = new StringBuilder();
            sb.append("Received message from ");
            sb.append(quote.getAuthorNickname());
            notification.setLatestEventInfo(getApplicationContext(), "EnglishPod", sb.toString(), contentIntent);
            // Posted under the current id, then the id is advanced for the next quote.
            notificationManager.notify(notificationId, notification);
            notificationId++;
        }
    }

    /**
     * With a nickname stored, builds an intent for QuotesActivity carrying a ChannelItem whose
     * channel guid is this app's package name and whose guid is the quote author's nickname, plus
     * the talk-mode extras and the quote itself. Without one, it opens the EditAccount class
     * loaded by name, and returns null when that class cannot be found.
     */
    private Intent buildIntent(String json) {
        Gson gson = new Gson();
        ChannelItemQuoteBase quote = gson.fromJson(json, ChannelItemQuoteBase.class);
        Intent intent = null;
        SharedPreferences prefs = SetupConfig.getPreferences(this);
        String nick = prefs.getString(SimpleMemberBase.NICKNAME, null);
        if (nick != null) {
            ChannelItem item = new ChannelItem();
            item.setChannelGuid(getApplicationInfo().packageName);
            item.setGuid(quote.getAuthorNickname());
            intent = new Intent(this, QuotesActivity.class);
            intent.putExtra("com.dalterel.speedpod.ChannelItem", item);
            intent.putExtra("quotes.type.talk", true);
            intent.putExtra("quotes.type.talk.nick", quote.getAuthorNickname());
            intent.putExtra("quotes.type.talk.message", quote);

        } else {
            try {
                Class intentClass = Class.forName("com.evtetro.simplegae.ui.member.EditAccount");
                intent = new Intent(this, intentClass);
            } catch (ClassNotFoundException e) {
            }
        }
        return intent;
    }

    @Override
    public final void onError(Context context, String errorId) {
        super.onError(context, errorId);
    }
}
