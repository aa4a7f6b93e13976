/*
 * Sets the default avatar drawable on its button when run. AvatarLoader posts it when the avatar
 * cannot be decoded or is larger than 250 pixels on a side.
 */
package com.dalterel.speedpod.ui.quotes;

import android.widget.ImageButton;

import com.dalterel.speedpod.DrawableIds;

final class DefaultAvatarSetter implements Runnable {
	private final ImageButton button;
	final AvatarLoader loader;
	public final void run() {
		button.setImageResource(DrawableIds.avatarDefault);
	}
	DefaultAvatarSetter(AvatarLoader loader, ImageButton imageButton) {
		this.loader = loader;
		button = imageButton;
	}
}
