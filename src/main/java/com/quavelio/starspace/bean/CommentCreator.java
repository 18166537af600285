/*
 * Rebuilds Comment objects from a Parcel through the protected constructor, and allocates Comment
 * arrays of the requested size.
 */
package com.quavelio.starspace.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class CommentCreator implements Parcelable.Creator<Comment> {
	@Override
	public final Comment createFromParcel(Parcel source) {
		return new Comment(source);
	}

	@Override
	public final Comment[] newArray(int size) {
		return new Comment[size];
	}
}
