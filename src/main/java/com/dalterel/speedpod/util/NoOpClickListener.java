/*
 * Dialog click listener whose onClick ignores every click.
 */
package com.dalterel.speedpod.util;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener
{
	public final void onClick(DialogInterface dialog, int which)
	{
		// nothing.
	}
}
