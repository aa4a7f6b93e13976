/*
 * Runs a MemberActionTask against a local AppServer that is started and stopped around the test.
 * It checks that an action with no branch still completes its Result, with false.
 */
package com.evtetro.simplegae.async;

import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.evtetro.shared.model.SimpleMemberBase;
import com.evtetro.simplegae.model.action.ActionType;
import com.evtetro.simplegae.util.SetupConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.AppServer;
import stubs.server.Result;

@RunWith(RobolectricTestRunner.class)
public class MemberActionTaskTest {
	private AppServer server;
	private Context context;

	@Before
	public void setUp() throws Exception {
		server = AppServer.start();
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void actionsWithoutABranchStillAnswer() throws Exception {
		// A stored member name gives the task a member to act for. The Delete action is then
		// expected to report false through await.
		SetupConfig.getPreferences(context).edit().putString(SimpleMemberBase.NAME, "someone").commit();
		Result result = new Result();
		new MemberActionTask(context, ActionType.Delete).startAsync(result);
		assertFalse(result.await());
	}
}
