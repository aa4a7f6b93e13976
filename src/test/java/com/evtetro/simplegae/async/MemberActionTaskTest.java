package com.evtetro.simplegae.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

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

	private boolean update(String nick) throws Exception {
		SimpleMemberBase member = new SimpleMemberBase();
		member.setNickName(nick);
		MemberActionTask task = new MemberActionTask(context, ActionType.Update);
		task.setMember(member);
		Result result = new Result();
		task.startAsync(result).join();
		return result.await();
	}

	@Test
	public void updateCreatesTheMemberFirstAndRefusesANicknameInUse() throws Exception {
		assertTrue(update("Alice"));
		String first = prefs.getString(SimpleMemberBase.NAME, null);
		assertNotNull(first);
		assertEquals("Alice", prefs.getString(SimpleMemberBase.NICKNAME, null));

		// another member (a new name) may not take the same nickname
		prefs.edit().remove(SimpleMemberBase.NAME).commit();
		assertFalse(update("alice"));
		assertNotEquals(first, prefs.getString(SimpleMemberBase.NAME, null));
		assertEquals("Alice", prefs.getString(SimpleMemberBase.NICKNAME, null));
	}

	@Test
	public void actionsWithoutABranchStillAnswer() throws Exception {
		prefs.edit().putString(SimpleMemberBase.NAME, "someone").commit();
		Result result = new Result();
		new MemberActionTask(context, ActionType.Delete).startAsync(result);
		assertFalse(result.await());
	}
}
