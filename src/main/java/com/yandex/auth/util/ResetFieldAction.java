/*
 * Clears an edit field's error display as soon as its text changes: the field is set back to state
 * 0 and its error container is reset through BaseAuthFragment.
 */
package com.yandex.auth.util;

import android.view.View;

import com.yandex.auth.base.BaseAuthFragment;
import com.yandex.auth.widget.AmEditText;

public final class ResetFieldAction extends Action {
    private View errorContainer;
    private AmEditText editText;

    public ResetFieldAction(AmEditText amEditText, View resetErrorContainerView) {
        this.errorContainer = resetErrorContainerView;
        this.editText = amEditText;
    }

    @Override
    public final void onTextChanged() {
        this.editText.setState(0);
        BaseAuthFragment.resetField(errorContainer);
    }
}
