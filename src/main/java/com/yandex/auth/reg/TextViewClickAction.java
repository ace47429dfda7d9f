package com.yandex.auth.reg;

import android.view.View;
import android.widget.TextView;

import com.yandex.auth.base.BaseAuthFragment;
import com.yandex.auth.util.Action;

/**
 * Action that hides the given text view when performed.
 */
public final class TextViewClickAction extends Action {

    private TextView textView;

    public TextViewClickAction(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final void onTextChanged() {
        BaseAuthFragment.hideView((View) textView);
    }
}
