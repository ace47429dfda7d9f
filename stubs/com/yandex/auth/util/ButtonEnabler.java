// Stands in for the account library's watcher that enables a button only while every shown text field is filled.
package com.yandex.auth.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public final class ButtonEnabler implements TextWatcher {
    private final Button button;
    private final List<EditText> fields = new ArrayList<EditText>();

    public ButtonEnabler(Button button) {
        this.button = button;
    }

    public static void attach(ButtonEnabler enabler, View root) {
        enabler.collect(root);
        for (EditText field : enabler.fields) {
            field.addTextChangedListener(enabler);
        }
        enabler.update();
    }

    private void collect(View view) {
        if (view instanceof EditText) {
            fields.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i));
            }
        }
    }

    private void update() {
        boolean filled = true;
        for (EditText field : fields) {
            filled &= field.getVisibility() != View.VISIBLE || field.getText().toString().trim().length() > 0;
        }
        button.setEnabled(filled);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        update();
    }
}
