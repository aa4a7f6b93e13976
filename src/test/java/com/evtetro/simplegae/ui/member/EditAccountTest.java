/*
 * Drives EditAccount under Robolectric against a local AppServer. The tests cover a nickname
 * update that is rejected because the name is taken, checking an avatar URL by the image's size,
 * uploading a picked image, and the settings switches. External storage is reported as mounted and
 * the app's temp directory is created first, because the image flows use that directory.
 */
package com.evtetro.simplegae.ui.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetro.shared.model.SimpleMemberBase;
import com.evtetro.simplegae.ResourceIds;
import com.evtetro.simplegae.async.MemberActionTask;
import com.evtetro.simplegae.model.action.ActionType;
import com.evtetro.simplegae.ui.tool.ImagePicker;
import com.evtetro.simplegae.util.AppStorage;
import com.evtetro.simplegae.util.SetupConfig;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AppServer;
import stubs.server.Result;

@RunWith(RobolectricTestRunner.class)
public class EditAccountTest {
	private AppServer server;
	private Context context;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		server = AppServer.start();
		context = RuntimeEnvironment.getApplication();
		prefs = SetupConfig.getPreferences(context);
		// Image picking and avatar work rely on the temp directory under external storage, so both
		// must be ready before any activity opens.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppStorage.getTmpDir(context).mkdirs();
		// Resets toasts, so the waits on getTextOfLatestToast only match toasts raised in this
		// test.
		ShadowToast.reset();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private EditAccount open() {
		return Robolectric.buildActivity(EditAccount.class).setup().get();
	}

	/**
	 * Writes a blank square PNG with the given side length into the server's image directory and
	 * returns its URL under /avatars/.
	 */
	private String imageUrl(String name, int size) throws Exception {
		ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", new File(server.api.imageDir, name));
		return SetupConfig.serverUrl + "/avatars/" + name;
	}

	@Test
	public void nicknameIsSavedOnTheServerAndRefusedWhenInUse() throws Exception {
		// Another member first takes the nickname through the real update task. The preferences
		// are then cleared, so the activity opens as a different, new user.
		SimpleMemberBase other = new SimpleMemberBase();
		other.setNickName("Fay");
		MemberActionTask task = new MemberActionTask(context, ActionType.Update);
		task.setMember(other);
		Result result = new Result();
		task.startAsync(result);
		assertTrue(result.await());
		prefs.edit().clear().commit();

		EditAccount account = open();
		EditText input = account.findViewById(ResourceIds.nicknameInput);
		// Text that contains a hyphen is rejected as a whole: the field ends up empty instead of
		// losing only the hyphen.
		input.setText("Fa-y");
		assertEquals("", input.getText().toString());
		// The lower-case form of the nickname that is already taken is refused. Afterwards the
		// progress view is hidden again.
		input.setText("fay");
		account.findViewById(ResourceIds.submitButton).performClick();
		AppServer.waitFor(() -> "Could not update Nickname. Already in use.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, account.findViewById(ResourceIds.nicknameProgress).getVisibility());

		// A space and a digit are accepted. On success the nickname view and the stored NICKNAME
		// show the new value, and the URL panel is hidden.
		input.setText("Erin 2");
		account.findViewById(ResourceIds.submitButton).performClick();
		TextView nickname = account.findViewById(ResourceIds.nicknameView);
		AppServer.waitFor(() -> "Erin 2".equals(nickname.getText().toString()));
		assertEquals("Erin 2", prefs.getString(SimpleMemberBase.NICKNAME, null));
		assertEquals(View.GONE, account.findViewById(ResourceIds.urlInputPanel).getVisibility());
	}

	@Test
	public void avatarFromAUrlIsCheckedPreviewedAndSaved() throws Exception {
		EditAccount account = open();
		EditText url = account.findViewById(ResourceIds.avatarUrlInput);
		// A 300-pixel image fails the preview with an error toast, and the avatar list panel stays
		// open.
		url.setText(imageUrl("big.png", 300));
		account.findViewById(ResourceIds.avatarPreviewButton).performClick();
		AppServer.waitFor(() -> "error".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, account.findViewById(ResourceIds.avatarListPanel).getVisibility());

		// A 48-pixel image passes: the list panel closes and the avatar view shows a drawable.
		String small = imageUrl("small.png", 48);
		url.setText(small);
		account.findViewById(ResourceIds.avatarPreviewButton).performClick();
		AppServer.waitFor(() -> account.findViewById(ResourceIds.avatarListPanel).getVisibility() == View.GONE);
		assertNotNull(((ImageView) account.findViewById(ResourceIds.avatarView)).getDrawable());

		// Submitting saves the URL in two places: in preferences under AVATOR and in the server's
		// member record under avator.
		account.findViewById(ResourceIds.submitButton).performClick();
		AppServer.waitFor(() -> small.equals(prefs.getString(SimpleMemberBase.AVATOR, null)));
		String name = prefs.getString(SimpleMemberBase.NAME, null);
		assertEquals(small, server.api.members.get(name).get("avator").getAsString());
	}

	@Test
	public void pickedImageIsUploadedAsTheAvatar() throws Exception {
		EditAccount account = open();
		account.findViewById(ResourceIds.pickImageButton).performClick();
		Intent pick = shadowOf(account).getNextStartedActivity();
		assertEquals(ImagePicker.class.getName(), pick.getComponent().getClassName());

		// Writes a 96-pixel JPEG into the temp directory and returns its path as the picker's
		// result.
		File picked = new File(AppStorage.getTmpDir(context), "imgpick.jpg");
		ImageIO.write(new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB), "jpg", picked);
		shadowOf(account).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("com.evtetro.ImagePicker.path", picked.getAbsolutePath()));
		// The upload creates the member on the server. Waiting for a single member record that has
		// avator covers both the member creation and the upload.
		AppServer.waitFor(() -> server.api.members.size() == 1 && server.api.members.values().iterator().next().has("avator"));
		String name = prefs.getString(SimpleMemberBase.NAME, null);
		AppServer.waitFor(() -> account.findViewById(ResourceIds.avatarProgress).getVisibility() == View.GONE);
		String avatar = server.api.members.get(name).get("avator").getAsString();
		// The server keeps the file under the last path segment of the avatar URL. That file has
		// the same byte length as the picked file.
		assertEquals(picked.length(), new File(server.api.imageDir, avatar.substring(avatar.lastIndexOf('/') + 1)).length());
	}

	@Test
	public void switchesStoreTheirChoicesAndTwitterIsNotSignedIn() throws Exception {
		EditAccount account = open();
		((CompoundButton) account.findViewById(ResourceIds.vibrateSwitch)).setChecked(true);
		assertTrue(prefs.getBoolean("notif.vibrate", false));

		((CompoundButton) account.findViewById(ResourceIds.visibilitySwitch)).setChecked(true);
		assertTrue(account.isSocialEnabled());
		((CompoundButton) account.findViewById(ResourceIds.visibilitySwitch)).setChecked(false);
		assertFalse(account.isSocialEnabled());

		((CompoundButton) account.findViewById(ResourceIds.sharingSwitch)).setChecked(true);
		assertTrue(account.isTwitterEnabled());
		// Turning sharing on without being signed in shows a toast with the text of this string
		// resource. The avatar button then shows the same toast and leaves the avatar list panel
		// open.
		AppServer.waitFor(() -> context.getString(com.c.a.c_2.j).equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
		account.findViewById(ResourceIds.twitterAvatarButton).performClick();
		AppServer.waitFor(() -> context.getString(com.c.a.c_2.j).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, account.findViewById(ResourceIds.avatarListPanel).getVisibility());
		((CompoundButton) account.findViewById(ResourceIds.sharingSwitch)).setChecked(false);
		assertFalse(account.isTwitterEnabled());
	}
}
