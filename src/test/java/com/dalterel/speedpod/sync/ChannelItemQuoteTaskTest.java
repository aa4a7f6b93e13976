/*
 * Checks that a Select quote request made while the stored member name is "gone" fails and clears
 * that name, and that the next request stores a new name the stub server knows. Each test starts a
 * stub AppServer and stops it afterwards. select() builds a channel item keyed to the package
 * name, runs the task asynchronously and blocks on a Result for its boolean outcome.
 */
package com.dalterel.speedpod.sync;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtetro.shared.model.SimpleMemberBase;
import com.evtetro.shared.model.impl.ChannelItemBase;
import com.evtetro.simplegae.model.action.ActionType;
import com.evtetro.simplegae.util.SetupConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.AppServer;
import stubs.server.Result;

@RunWith(RobolectricTestRunner.class)
public class ChannelItemQuoteTaskTest {
	private AppServer server;
	private Context context;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		server = AppServer.start();
		context = RuntimeEnvironment.getApplication();
		prefs = SetupConfig.getPreferences(context);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Returns the task's outcome as delivered to the Result; await blocks until the asynchronous
	 * task reports.
	 */
	private boolean select() throws Exception {
		ChannelItemBase item = new ChannelItemBase();
		item.setChannelGuid(context.getPackageName());
		item.setGuid(context.getPackageName() + ".top");
		ChannelItemQuoteTask task = new ChannelItemQuoteTask(context, ActionType.Select);
		task.setChannelItem(item);
		Result result = new Result();
		task.startAsyncWith(null, result);
		return result.await();
	}

	@Test
	public void aForbiddenMemberIsClearedAndTheNextCallCreatesANewOne() throws Exception {
		prefs.edit().putString(SimpleMemberBase.NAME, "gone").commit();
		assertFalse(select());
		assertNull(prefs.getString(SimpleMemberBase.NAME, null));

		// The second call still fails, but it must leave a fresh member name behind that the
		// server's member map holds.
		assertFalse(select()); // no quotes yet
		String name = prefs.getString(SimpleMemberBase.NAME, null);
		assertNotNull(name);
		assertNotEquals("gone", name);
		assertTrue(server.api.members.containsKey(name));
	}
}
