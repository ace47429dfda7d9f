/*
 * Carries the password strength level through view state saving. The level is written after the
 * parent state and read back in the same order.
 */
package com.yandex.auth.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

final class SavedState extends View.BaseSavedState {
    public static final Parcelable.Creator CREATOR = new SavedStateCreator();

    // сохранить сюда свои поля

    int strength;

    /**
     * The byte argument is ignored; this overload lets SavedStateCreator reach the private Parcel
     * constructor.
     */
    SavedState(final Parcel in, final byte k) {
        this(in);
    }

    SavedState(final Parcelable superState) {
        super(superState);
    }

    // и восстановить их из Parcel
    private SavedState(final Parcel in) {
        super(in);
        strength = in.readInt();
    }

    // сохранить состояние в Parcel
    @Override
    public final void writeToParcel(final Parcel out, final int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(strength);
    }
}
