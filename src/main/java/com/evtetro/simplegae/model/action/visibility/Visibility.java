package com.evtetro.simplegae.model.action.visibility;

/**
 * Enumeration used to control a visibility type.
 * 
 */
public enum Visibility {
	/**
	 * Each constant carries a short code; getCode returns it and nothing in this enum maps a code
	 * back to a constant.
	 */
	Normal("nml"), Talk("tlk"), MyBox("myb");

	private Visibility(String code) {
		this.code = code;
	}

	private String code;

	public final String getCode() {
		return code;
	}
}
