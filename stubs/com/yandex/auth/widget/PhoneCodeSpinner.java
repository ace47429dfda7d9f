// Stands in for the account library's spinner of phone operator codes with the country code in front.
package com.yandex.auth.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class PhoneCodeSpinner extends Spinner {
    public String countryCode = "";

    public PhoneCodeSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountryCode(int resId) {
        countryCode = getContext().getString(resId);
    }
}
