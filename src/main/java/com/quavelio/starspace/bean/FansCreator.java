/*
 * Rebuilds Fans objects from a Parcel and creates Fans arrays of the requested size for the
 * Parcelable framework.
 */
package com.quavelio.starspace.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class FansCreator implements Parcelable.Creator<Fans> {
	@Override
	public final Fans createFromParcel(Parcel source) {
		return new Fans(source);
	}

	@Override
	public final Fans[] newArray(int size) {
		return new Fans[size];
	}
}
