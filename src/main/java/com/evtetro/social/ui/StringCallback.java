/*
 * Receives one string result from the fetch methods, such as a screen name.
 */
package com.evtetro.social.ui;

public interface StringCallback
{
	public void onResult(final String text);
}
