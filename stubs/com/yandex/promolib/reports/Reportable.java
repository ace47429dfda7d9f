// Stand-in for the promo SDK's report callback.
package com.yandex.promolib.reports;

import android.os.Parcelable;

public interface Reportable {
    void report(Parcelable report);
}
