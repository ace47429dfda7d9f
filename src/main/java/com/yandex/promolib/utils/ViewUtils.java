/*
 * Null-tolerant view helpers: each call is skipped for a null view, and the varargs form applies
 * one visibility value to every view passed, skipping null entries.
 */
package com.yandex.promolib.utils;

import android.view.View;
import android.widget.TextView;

public final class ViewUtils {

    private ViewUtils() {
    }

    public static void visibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static void visibility(int visibility, View... view) {
        for (View v : view) {
            visibility(v, visibility);
        }
    }

    public static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }
}
