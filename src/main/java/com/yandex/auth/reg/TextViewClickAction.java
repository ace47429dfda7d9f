package com.yandex.auth.reg;

import android.view.View;
import android.widget.TextView;

import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.util.Action;

/**
 * Runs after each edit of a form field and takes the field's error look off; the field stays.
 */
public final class TextViewClickAction extends Action {

    private TextView textView;

    public TextViewClickAction(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final void onTextChanged() {
        AuthenticatorUiUtils.hideView((View) textView);
    }
}
