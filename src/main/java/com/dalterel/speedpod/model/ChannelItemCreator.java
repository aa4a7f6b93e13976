/*
 * Rebuilds ChannelItem objects for ChannelItem.CREATOR through the package-visible constructor,
 * and allocates typed ChannelItem arrays.
 */
package com.dalterel.speedpod.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ChannelItemCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel source) {
		return new ChannelItem(source, (byte) 0);
	}

	public Object[] newArray(int size) {
		return new ChannelItem[size];
	}

}
