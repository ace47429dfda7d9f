/*
 * Re-runs the owning registration form's password-retype check whenever a watched field's text
 * changes.
 */
package com.yandex.auth.reg;

import com.yandex.auth.util.Action;

final class PasswordRetypeWatcher extends Action {
    private RetailRegistrationFragment owner;

    PasswordRetypeWatcher(RetailRegistrationFragment registrationFragment) {
        this.owner = registrationFragment;
    }

    @Override
    public final void onTextChanged() {
        this.owner.validatePasswordRetype();
    }
}
