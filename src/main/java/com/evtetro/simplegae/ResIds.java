/*
 * Holds two fixed integer resource identifiers as public constants.
 */
package com.evtetro.simplegae;

public final class ResIds {
	public static final int labelResId = 2130903068;
	public static final int imagePickerLayout = 2130903073;
}
