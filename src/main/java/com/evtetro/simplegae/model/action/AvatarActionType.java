package com.evtetro.simplegae.model.action;

/**
 * Enumeration used to control a particular avatar action type.
 * 
 */
public enum AvatarActionType {
	/**
	 * The only avatar action; its code is four letters, so it cannot collide with an ActionType
	 * code.
	 */
	UpdateAvatar("upda");

	private AvatarActionType(String code) {
		this.code = code;
	}

	private String code;

	public final String getCode() {
		return code;
	}
}
