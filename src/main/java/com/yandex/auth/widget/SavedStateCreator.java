/*
 * Rebuilds SavedState objects from a Parcel for the Parcelable framework, through the byte-tagged
 * constructor, and creates arrays of them.
 */
package com.yandex.auth.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel in) {
        return new SavedState(in, (byte) 0);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new SavedState[size];
    }
}
