/*
 * Robolectric tests of GCMIntentService against the stub AppServer, with a fresh server started
 * for each test and stopped afterwards. Turning the notifications switch on the account screen on
 * or off starts the service, and the test runs the service itself to register the device on the
 * server or delete it. Pushed handshake, quote and registration-error intents are handed straight
 * to onHandleIntent, and the resulting toasts and notifications are checked.
 */
package com.dalterel.englishpod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.CompoundButton;

import com.dalterel.speedpod.model.ChannelItem;
import com.dalterel.speedpod.ui.quotes.QuotesActivity;
import com.evtetro.shared.model.SimpleMemberBase;
import com.evtetro.shared.model.impl.ChannelItemQuoteBase;
import com.evtetro.simplegae.ResourceIds;
import com.evtetro.simplegae.ui.member.EditAccount;
import com.evtetro.simplegae.util.SetupConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {
	private AppServer server;
	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		server = AppServer.start();
		app = RuntimeEnvironment.getApplication();
		prefs = SetupConfig.getPreferences(app);
		// Gives the shadow package manager a package under the Google Services Framework name
		// before each test.
		PackageInfo gsf = new PackageInfo();
		gsf.packageName = "com.google.android.gsf";
		shadowOf(app.getPackageManager()).installPackage(gsf);
		// Clears toasts left over from earlier tests, so getTextOfLatestToast sees only this
		// test's.
		ShadowToast.reset();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Plays Android's part: runs the service that the push receiver started, on this thread. */
	private GCMIntentService deliverStartedService() {
		// Runs posted main-thread work first, so any startService call it makes is recorded before
		// the next started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class, started).create().get();
		// onHandleIntent is called directly on the test thread, so its work is done when this
		// helper returns.
		service.onHandleIntent(started);
		return service;
	}

	private GCMIntentService deliver(Intent intent) {
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class, intent).create().get();
		service.onHandleIntent(intent);
		// Idling after the intent is handled runs the toasts and other work the service posted to
		// the main thread.
		shadowOf(Looper.getMainLooper()).idle();
		return service;
	}

	private CompoundButton notificationsSwitch() {
		EditAccount account = Robolectric.buildActivity(EditAccount.class).setup().get();
		return account.findViewById(ResourceIds.notificationsSwitch);
	}

	@Test
	public void switchingNotificationsOnRegistersTheDeviceOnTheServer() throws Exception {
		notificationsSwitch().setChecked(true);
		deliverStartedService();
		// Registration completes asynchronously, so the test polls until the device id is stored
		// and then checks that the server holds that id.
		AppServer.waitFor(() -> prefs.getString("dev.id", null) != null);
		String id = prefs.getString("dev.id", null);
		assertTrue(server.api.devices.containsKey(id));
		assertNotNull(prefs.getString(SimpleMemberBase.NAME, null));
	}

	@Test
	public void switchingNotificationsOffDeletesTheDevice() throws Exception {
		CompoundButton toggle = notificationsSwitch();
		toggle.setChecked(true);
		deliverStartedService();
		AppServer.waitFor(() -> prefs.getString("dev.id", null) != null);

		toggle.setChecked(false);
		deliverStartedService();
		// The stored id is already cleared when the service returns, while the server-side
		// deletion is confirmed by waiting for its toast.
		assertNull(prefs.getString("dev.id", null));
		AppServer.waitFor(() -> "Device unregistered".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.api.devices.isEmpty());
	}

	@Test
	public void handshakeShowsItsTextAndAQuoteOpensTheTalkScreenFromItsNotification() throws Exception {
		Intent handshake = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("type", "handshake")
				.putExtra("message", "hello device");
		deliver(handshake);
		assertEquals("hello device", ShadowToast.getTextOfLatestToast());

		Intent quote = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("type", "quote")
				.putExtra("message", "{\"authorNickname\":\"Carol\",\"quote\":\"Hi Dan\",\"time\":5}");
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		deliver(quote);
		// With no nickname stored, the quote's notification, id 111, opens the account screen.
		Notification noAccount = shadowOf(nm).getNotification(111);
		assertEquals(EditAccount.class.getName(),
				shadowOf(noAccount.contentIntent).getSavedIntent().getComponent().getClassName());

		// Once a nickname is stored, the same quote's notification replaces the one under id 111.
		// It opens QuotesActivity in talk mode, carrying the author as the channel item's guid
		// along with the quote text.
		prefs.edit().putString(SimpleMemberBase.NICKNAME, "Dan").commit();
		deliver(quote);
		Intent tap = shadowOf(shadowOf(nm).getNotification(111).contentIntent).getSavedIntent();
		assertEquals(QuotesActivity.class.getName(), tap.getComponent().getClassName());
		assertTrue(tap.getBooleanExtra("quotes.type.talk", false));
		assertEquals("Carol", ((ChannelItem) tap.getParcelableExtra("com.dalterel.speedpod.ChannelItem")).getGuid());
		assertEquals("Hi Dan", ((ChannelItemQuoteBase) tap.getSerializableExtra("quotes.type.talk.message")).getQuote());
	}

	@Test
	public void anErrorShowsItsToast() {
		// A registration intent that carries an error extra ends in the failure toast.
		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));
		assertEquals("Failed to subscribe", ShadowToast.getTextOfLatestToast());
	}
}
