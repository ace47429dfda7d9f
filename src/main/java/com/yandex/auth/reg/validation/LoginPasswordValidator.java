/*
 * Tracks the four fields of the login step. The step counts as satisfied only when login,
 * password, its retype and phone are all in the valid state, and preferences play no part.
 */
package com.yandex.auth.reg.validation;

import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;

/**
 * Validator for login and password info
 */
public final class LoginPasswordValidator extends Validator {
    private static final String[] fieldNames = new String[] { "login", "password",
            "passwordRetype", "phone" };

    public LoginPasswordValidator(ValidationListener listener) {
        super(listener);
    }

    @Override
    public final List getFieldNames() {
        return Arrays.asList(fieldNames);
    }

    @Override
    public final boolean isSatisfied(SharedPreferences preferences) {
        boolean login = isValid("login");
        boolean password = isValid("password");
        boolean passwordRetype = isValid("passwordRetype");
        boolean phone = isValid("phone");

        // All four isValid calls run before they are combined, so each name must be present in
        // fieldNames or find returns null and the call throws.
        return login && password && passwordRetype && phone;
    }

}
