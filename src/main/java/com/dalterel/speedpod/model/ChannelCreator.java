/*
 * Rebuilds Channel objects for Channel.CREATOR through Channel's package-visible constructor, and
 * allocates typed Channel arrays.
 */
package com.dalterel.speedpod.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ChannelCreator implements Parcelable.Creator {
	ChannelCreator() {
		super();
	}

	public final Object createFromParcel(Parcel parcel) {
		return new Channel(parcel, (byte) 0);
	}

	public final Object[] newArray(int i) {
		return new Channel[i];
	}
}
