// Stands in for the account library's keyboard "next"/"done" wiring between fields and the submit button.
package com.yandex.auth.util;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

public final class FocusHelper {
    /** "Done" on the field presses the button. */
    public static void bind(EditText field, final View button) {
        field.setImeOptions(EditorInfo.IME_ACTION_DONE);
        field.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return button.isEnabled() && button.performClick();
            }
        });
    }

    /** "Next" moves to the following shown field; on the last one the first button is pressed. */
    public static void link(final EditText[] fields, final View[] buttons) {
        for (int i = 0; i < fields.length; i++) {
            final int index = i;
            fields[i].setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    for (int next = index + 1; next < fields.length; next++) {
                        if (fields[next].getVisibility() == View.VISIBLE) {
                            return fields[next].requestFocus();
                        }
                    }
                    return buttons.length > 0 && buttons[0].isEnabled() && buttons[0].performClick();
                }
            });
        }
    }
}
