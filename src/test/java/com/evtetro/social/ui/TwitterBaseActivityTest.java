/*
 * Checks EditAccount's fetchProfileImage when a screen name is known but the profile image URL is
 * not. The callback stays uncalled, and the lookup ends with the sign-in toast.
 */
package com.evtetro.social.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evtetro.simplegae.ui.member.EditAccount;
import com.evtetro.simplegae.util.SetupConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TwitterBaseActivityTest {
	@Test
	public void profileImageIsLookedUpAfterOnlyTheScreenNameWasFetched() {
		Context context = RuntimeEnvironment.getApplication();
		// Storing Social.Twitter as true turns sharing on before the activity opens.
		SetupConfig.getPreferences(context).edit().putBoolean("Social.Twitter", true).commit();
		EditAccount account = Robolectric.buildActivity(EditAccount.class).setup().get();
		// screenName and profileImageUrl are static, so the test sets them directly. screenName is
		// reset at the end so other tests do not inherit it.
		TwitterBaseActivity.screenName = "carol";
		TwitterBaseActivity.profileImageUrl = null;
		ShadowToast.reset();
		List<String> results = new ArrayList<String>();
		account.fetchProfileImage(results::add);
		// not handed a missing URL: the lookup asks for sign-in, which the stand-in refuses
		assertTrue(results.isEmpty());
		assertEquals(context.getString(com.c.a.c_2.j), ShadowToast.getTextOfLatestToast());
		TwitterBaseActivity.screenName = null;
	}
}
