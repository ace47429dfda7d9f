/*
 * Text watcher added by attachFieldWatchers. On each edit it resets one field's validation state
 * to 0, which removes the field's valid or error look.
 */
package com.yandex.auth.reg;

import com.yandex.auth.util.Action;

public final class FieldChangeWatcher extends Action {

    private RegistrationFormFragment fragment;
    private String fieldKey;

    public FieldChangeWatcher(RegistrationFormFragment fragment, String field) {
        super();
        this.fragment = fragment;
        fieldKey = field;
    }

    @Override
    protected final void onTextChanged() {
        fragment.validator.setState(fieldKey, 0);
    }
}
