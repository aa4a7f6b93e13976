/*
 * Copies generated view, layout and string resource ids from the app's R class into one set of
 * public constants, so code in this package can refer to them by these names. Each value is
 * whatever the resource build assigns, so nothing here should be compared against fixed numbers.
 */
package com.evtetro.simplegae;

import com.dalterel.englishpod.R;

/**
 * View ids of the account screen and the image picker.
 */
public final class ResourceIds {
	public static final int nicknameProgress = R.id.nicknameProgress;
	public static final int avatarProgress = R.id.avatarProgress;
	public static final int captureButton = R.id.captureButton;
	public static final int galleryButton = R.id.galleryButton;
	public static final int confirmButton = R.id.confirmButton;
	public static final int cancelButton = R.id.cancelButton;
	public static final int previewImage = R.id.previewImage;
	public static final int nicknameView = R.id.nicknameView;
	public static final int nicknameInput = R.id.nicknameInput;
	public static final int urlInputPanel = R.id.urlInputPanel;
	public static final int avatarView = R.id.avatarView;
	public static final int avatarListPanel = R.id.avatarListPanel;
	public static final int avatarUrlInput = R.id.avatarUrlInput;
	public static final int avatarPreviewButton = R.id.avatarPreviewButton;
	public static final int twitterAvatarButton = R.id.twitterAvatarButton;
	public static final int pickImageButton = R.id.pickImageButton;
	public static final int sharingSwitch = R.id.sharingSwitch;
	public static final int notificationsSwitch = R.id.notificationsSwitch;
	public static final int vibrateSwitch = R.id.vibrateSwitch;
	public static final int visibilitySwitch = R.id.visibilitySwitch;
	public static final int submitButton = R.id.submitButton;
	/**
	 * Unlike the ids above, this is a layout id, to be passed to setContentView or an inflater.
	 */
	public static final int accountLayout = R.layout.edit_account;
	/**
	 * A string resource id, not text; resolve it through getString or setTitle.
	 */
	public static final int accountTitle = R.string.gae_account_title;
}
