/*
 * Runs the account screen. onCreate loads the nickname and avatar URL from the setup preferences
 * and fills the views. It then connects the buttons and the four switches to this package's
 * listener classes, which call back into the package-private methods here. A nickname change goes
 * to the server through MemberActionTask, with FieldIndicatorTask posted first and
 * MemberUpdateCallback reporting the result. An avatar can come from a typed URL (MemberSaveTask
 * on a new thread), from the Twitter account, or from an image picked with ImagePicker and
 * uploaded as a file. Subclasses supply the social keys, the switch states and the reaction to the
 * notifications switch.
 */
package com.evtetro.simplegae.ui.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetro.shared.model.SimpleMemberBase;
import com.evtetro.simplegae.ResourceIds;
import com.evtetro.simplegae.async.AvatarRequest;
import com.evtetro.simplegae.async.MemberActionTask;
import com.evtetro.simplegae.model.action.ActionType;
import com.evtetro.simplegae.model.action.AvatarActionType;
import com.evtetro.simplegae.ui.tool.ImagePicker;
import com.evtetro.simplegae.util.SetupConfig;
import com.evtetro.social.ui.SocialBaseActivity;

import java.io.File;

/**
 * The account screen: nickname and avatar saved on the server (from a URL, the Twitter account or
 * a picked image), and the switches for sharing, notifications, vibrate and visibility. It wires the
 * helper classes of this package to its views.
 */
public abstract class EditAccountBase extends SocialBaseActivity implements View.OnClickListener {
	/**
	 * Matches startActivityForResult in onClick to the check in onActivityResult.
	 */
	private static final int REQUEST_PICK_IMAGE = 100;

	/**
	 * These fields are package-private so the helper classes can reach the views and state;
	 * context is this activity, set in onCreate.
	 */
	Context context;
	Handler uiHandler;
	/**
	 * Holds the image decoded from the last picked file, or null if nothing was picked or it could
	 * not be decoded.
	 */
	Bitmap avatarBitmap;
	ImageView avatarView;
	View avatarListPanel;
	TextView nicknameView;
	View urlInputPanel;
	private EditText nicknameInput;
	private EditText avatarUrlInput;
	private SharedPreferences prefs;

	/** Registers (true) or unregisters (false) this device for cloud messages. */
	protected abstract void onNotificationsChanged(boolean enabled);

	@Override
	protected int getLayoutId() {
		return ResourceIds.accountLayout;
	}

	@Override
	protected int getTitleResId() {
		return ResourceIds.accountTitle;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Created in onCreate on the main thread, so runnables posted to it run on the UI thread.
		uiHandler = new Handler();
		prefs = SetupConfig.getPreferences(this);

		nicknameView = (TextView) findViewById(ResourceIds.nicknameView);
		urlInputPanel = findViewById(ResourceIds.urlInputPanel);
		avatarView = (ImageView) findViewById(ResourceIds.avatarView);
		avatarListPanel = findViewById(ResourceIds.avatarListPanel);
		nicknameInput = (EditText) findViewById(ResourceIds.nicknameInput);
		avatarUrlInput = (EditText) findViewById(ResourceIds.avatarUrlInput);

		// A missing nickname gives null, which leaves both the text view and the input empty.
		String nickname = prefs.getString(SimpleMemberBase.NICKNAME, null);
		nicknameView.setText(nickname);
		nicknameInput.setText(nickname);
		// setFilters replaces any filters already on the input with NicknameInputFilter alone.
		nicknameInput.setFilters(new InputFilter[] { new NicknameInputFilter(this) });
		String avatar = prefs.getString(SimpleMemberBase.AVATOR, null);
		// The avatar is only loaded when a URL is stored; otherwise the input and image keep their
		// layout defaults.
		if (avatar != null) {
			avatarUrlInput.setText(avatar);
			updateAvatar(avatar);
		}

		findViewById(ResourceIds.submitButton).setOnClickListener(new SubmitClickListener(this));
		findViewById(ResourceIds.avatarPreviewButton).setOnClickListener(this);
		findViewById(ResourceIds.twitterAvatarButton).setOnClickListener(this);
		findViewById(ResourceIds.pickImageButton).setOnClickListener(this);

		// Each switch gets its stored state before its listener is attached, so filling in the
		// screen does not trigger a login, a registration or a preference write.
		bindSwitch(ResourceIds.sharingSwitch, isTwitterEnabled(), new SharingToggleListener(this));
		// Both notification flags default to off when the keys are absent.
		bindSwitch(ResourceIds.notificationsSwitch, prefs.getBoolean("notif.enabled", false), new NotificationsToggleListener(this));
		bindSwitch(ResourceIds.vibrateSwitch, prefs.getBoolean("notif.vibrate", false), new VibrateToggleListener(this, prefs));
		bindSwitch(ResourceIds.visibilitySwitch, isSocialEnabled(), new VisibilityToggleListener(this));
	}

	private void bindSwitch(int id, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
		CompoundButton button = (CompoundButton) findViewById(id);
		// Setting the checked state first matters: with the listener already attached, setChecked
		// would fire it and, for example, register the device just by opening the screen.
		button.setChecked(checked);
		button.setOnCheckedChangeListener(listener);
	}

	@Override
	public void onClick(View view) {
		// The submit button is not handled here; it has its own SubmitClickListener.
		if (view.getId() == ResourceIds.avatarPreviewButton) {
			updateAvatar(avatarUrlInput.getText().toString().trim());
		} else if (view.getId() == ResourceIds.twitterAvatarButton) {
			// Posted rather than run directly, so FetchAccountTask runs after this click handler
			// returns.
			uiHandler.post(new FetchAccountTask(this));
		} else if (view.getId() == ResourceIds.pickImageButton) {
			Intent intent = new Intent(this, ImagePicker.class);
			// ImagePicker receives 96 under its size extra; its result path comes back in
			// onActivityResult.
			intent.putExtra("com.evtetro.ImagePicker.size", 96);
			startActivityForResult(intent, REQUEST_PICK_IMAGE);
		}
	}

	/**
	 * Saves a changed nickname, and the avatar when a URL is entered.
	 */
	void saveAccount() {
		String name = prefs.getString(SimpleMemberBase.NAME, null);
		String nickname = nicknameInput.getText().toString().trim();
		String saved = prefs.getString(SimpleMemberBase.NICKNAME, null);
		// Nothing is sent when the trimmed nickname is empty or equals the saved one; for example,
		// saved "abc" and input " abc " trims to "abc", so no update is made.
		if (nickname.length() > 0 && !nickname.equals(saved)) {
			SimpleMemberBase member = new SimpleMemberBase();
			member.setName(name);
			member.setNickName(nickname);
			member.setAvator(prefs.getString(SimpleMemberBase.AVATOR, null));
			saveProfile(member, SimpleMemberBase.NICKNAME);
		}
		String url = avatarUrlInput.getText().toString().trim();
		// Any URL starting with "http" (so "https" too) that differs from the stored avatar is
		// saved on a new thread.
		if (url.startsWith("http") && !url.equals(prefs.getString(SimpleMemberBase.AVATOR, null))) {
			// The nickname passed is the typed one if non-empty, else the saved one; for example,
			// a blank input with saved "abc" passes "abc".
			new Thread(new MemberSaveTask(this, url, name, nickname.length() > 0 ? nickname : saved)).start();
		}
	}

	/**
	 * Sends one field of the member to the server; MemberUpdateCallback shows the result.
	 */
	void saveProfile(SimpleMemberBase member, String field) {
		// The field indicator is posted before the request starts, so the field is marked while
		// the update runs.
		uiHandler.post(new FieldIndicatorTask(this, field));
		MemberActionTask task = new MemberActionTask(context, ActionType.Update);
		task.setMember(member);
		task.startAsync(new MemberUpdateCallback(this, field, member));
	}

	/**
	 * Shows the image at a URL; a Twitter screen name is first turned into its profile image URL.
	 */
	void updateAvatar(String urlOrName) {
		// A string starting with "http" is loaded on a new thread and also written back into the
		// URL input. Other non-empty text starts fetchProfileImage with a callback around
		// FetchAccountTask. Empty text does nothing.
		if (urlOrName.startsWith("http")) {
			avatarUrlInput.setText(urlOrName);
			new Thread(new AvatarLoadTask(this, urlOrName)).start();
		} else if (urlOrName.length() > 0) {
			fetchProfileImage(new FetchResultCallback(new FetchAccountTask(this)));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and other request codes are ignored; on RESULT_OK the returned data is
		// expected to carry the path extra.
		if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
			String path = data.getStringExtra("com.evtetro.ImagePicker.path");
			// decodeFile returns null when the file cannot be decoded, and avatarBitmap then
			// becomes null.
			avatarBitmap = BitmapFactory.decodeFile(path);
			// No ActionType is given here; the AvatarRequest carries the UpdateAvatar operation
			// and the file to upload.
			MemberActionTask task = new MemberActionTask(context, null);
			task.setAvatarRequest(new AvatarRequest(AvatarActionType.UpdateAvatar, new File(path)));
			uiHandler.post(new FieldIndicatorTask(this, SimpleMemberBase.AVATOR));
			// No member is passed for an avatar upload, unlike the nickname path in saveProfile.
			task.startAsync(new MemberUpdateCallback(this, SimpleMemberBase.AVATOR, null));
		}
	}

	void setSharingEnabled(boolean enabled) {
		// The sharing switch is stored through the subclass's onTwitterAuthChanged;
		// SharingToggleListener calls this before it starts a login or a logout.
		onTwitterAuthChanged(enabled);
	}

	void startSocialLogin() {
		// Twitter is initialised before the screen name is fetched; PostResultCallback receives
		// the result.
		initTwitter();
		fetchScreenName(new PostResultCallback(this));
	}

	void setNotificationsEnabled(boolean enabled) {
		// The flag is committed before the subclass reacts, so it matches the switch even if
		// onNotificationsChanged fails.
		prefs.edit().putBoolean("notif.enabled", enabled).commit();
		onNotificationsChanged(enabled);
	}

	void setVisibilityEnabled(boolean enabled) {
		onSocialAuthChanged(enabled);
	}

	void showVisibilityOptions() {
		// Only initialises Facebook; the visibility flag itself is set through
		// setVisibilityEnabled.
		initFacebook();
	}
}
