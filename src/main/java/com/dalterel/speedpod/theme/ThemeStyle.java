/*
 * Lists the selectable themes, each pairing a button id and a name resource with background and
 * text colors and optional extra values. Any value a constructor does not take holds
 * Integer.MIN_VALUE.
 */
package com.dalterel.speedpod.theme;

import android.graphics.Color;

import com.dalterel.speedpod.AppStrings;
import com.dalterel.speedpod.ButtonIds;
import com.dalterel.speedpod.DrawableIds;

/**
 * Theme style enum class
 * 
 * 
 */
public enum ThemeStyle {

	CLASSIC_WHITE(ButtonIds.nextButtonId, AppStrings.classicWhite, Color.WHITE, Color.BLACK), 
	CLASSIC_BLACK(ButtonIds.playButtonId, AppStrings.classicBlack, Color.BLACK, Color.WHITE), 
	
	AQUA_GRAY_LIGHT(ButtonIds.nextButtonId, AppStrings.aquaGrayLight, Color.WHITE, Color.BLACK, DrawableIds.aquaGrayPrimary, DrawableIds.aquaGraySecondary, DrawableIds.aquaGrayPrimary), 
	AQUA_GRAY_DARK(ButtonIds.playButtonId, AppStrings.aquaGrayDark, Color.BLACK, Color.WHITE, DrawableIds.aquaGrayPrimary, DrawableIds.aquaGraySecondary, DrawableIds.aquaGrayPrimary);

	private int buttonId;
	private int nameRes;

	private int textColor;
	private int backgroundColor;
	private int primaryColor;
	private int secondaryColor;
	private int linkColor;
	private int accentColor;

	/**
	 * Arguments run background then text, so CLASSIC_BLACK gets a black background and white text;
	 * the four extra fields stay at Integer.MIN_VALUE.
	 */
	ThemeStyle(int buttonId, int nameRes, int bg, int txt) {
		this.buttonId = buttonId;
		this.nameRes = nameRes;
		this.textColor = txt;
		this.backgroundColor = bg;
		this.primaryColor = Integer.MIN_VALUE;
		this.secondaryColor = Integer.MIN_VALUE;
		this.linkColor = Integer.MIN_VALUE;
		this.accentColor = Integer.MIN_VALUE;
	}

	/**
	 * The AQUA themes pass DrawableIds values as primary, secondary and link. accentColor is set
	 * to Integer.MIN_VALUE here as well, so getAccentColor returns it for every constant.
	 */
	ThemeStyle(int buttonId, int nameRes, int bg, int txt, int primary,
			int secondary, int link) {
		this.buttonId = buttonId;
		this.nameRes = nameRes;
		this.textColor = txt;
		this.backgroundColor = bg;
		this.primaryColor = primary;
		this.secondaryColor = secondary;
		this.linkColor = link;
		this.accentColor = Integer.MIN_VALUE;
	}

	public final int getAccentColor() {
		return accentColor;
	}

	public final int getBackgroundColor() {
		return backgroundColor;
	}

	public final int getTextColor() {
		return textColor;
	}

}
