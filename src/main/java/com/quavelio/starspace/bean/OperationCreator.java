/*
 * Turns a parcel back into an Operation through its protected constructor, and creates Operation
 * arrays of the given size, filled with null.
 */
package com.quavelio.starspace.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class OperationCreator implements Parcelable.Creator<Operation> {

    @Override
    public final Operation createFromParcel(Parcel source) {
        return new Operation(source);
    }

    @Override
    public final Operation[] newArray(int size) {
        return new Operation[size];
    }
}
