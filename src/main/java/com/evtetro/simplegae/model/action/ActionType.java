package com.evtetro.simplegae.model.action;

/**
 * Enumeration used to control a particular action type.
 */
public enum ActionType {
	/**
	 * Each action carries a three-letter code; CloudMessagingBase passes Create and Delete to
	 * DeviceRegisterTask.
	 */
	Select("sel"), Create("new"), Update("upd"), Delete("del");

	private ActionType(String code) {
		this.code = code;
	}

	private String code;

	public final String getCode() {
		return code;
	}
}
