/*
 * Rebuilds BaseUser objects from a Parcel through the protected constructor, and creates typed
 * arrays for the Parcelable framework.
 */
package com.quavelio.starspace.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class BaseUserCreator implements Parcelable.Creator<BaseUser> {
	@Override
	public final BaseUser createFromParcel(Parcel source) {
		return new BaseUser(source);
	}

	@Override
	public final BaseUser[] newArray(int size) {
		return new BaseUser[size];
	}
}
