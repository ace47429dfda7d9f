// Stands in for the account library's text watcher that runs one action after each edit that changes the text.
package com.yandex.auth.util;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class Action implements TextWatcher {
    private String textBefore;

    protected abstract void onTextChanged();

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        textBefore = s.toString();
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        if (!s.toString().equals(textBefore)) {
            onTextChanged();
        }
    }
}
