// Stands in for the account library's text watcher that runs one action after each edit.
package com.yandex.auth.util;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class Action implements TextWatcher {
    protected abstract void onTextChanged();

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        onTextChanged();
    }
}
