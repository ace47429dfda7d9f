/*
 * Validates the full registration form. Names, login and both passwords must all be valid. The
 * recovery method stored in preferences then decides whether the security question and answer, or
 * the phone, must also be valid.
 */
package com.yandex.auth.reg.validation;

import android.content.SharedPreferences;

import com.yandex.auth.reg.RegistrationPrefs;

import java.util.Arrays;
import java.util.List;

/**
 * Validator for all registration info
 */
public final class RegistrationFormValidator extends Validator {
    private static final String[] fieldNames = new String[] { "firstName", "lastName",
            "login", "password", "passwordRetype", "questionId",
            "questionAnswer", "questionCustom", "phone" };

    public RegistrationFormValidator(ValidationListener listener) {
        super(listener);
    }

    @Override
    public final List getFieldNames() {
        return Arrays.asList(fieldNames);
    }

    @Override
    public final boolean isSatisfied(SharedPreferences preferences) {
        boolean lastName = isValid("lastName");
        boolean firstName = isValid("firstName");
        boolean login = isValid("login");
        boolean password = isValid("password");
        boolean passwordRetype = isValid("passwordRetype");
        boolean questionId = isValid("questionId");
        boolean answer = isValid("questionAnswer");
        boolean phone = isValid("phone");

        // The common fields fail the form before the recovery mode is even consulted.
        if (!lastName || !firstName || !login || !password || !passwordRetype) {
            return false;
        }

        // Example: in question recovery, a valid questionId with an unchecked answer gives false
        // even when phone is valid. "questionCustom" is tracked but never checked here.
        if (RegistrationPrefs.isQuestionRecovery(preferences)) {
            return questionId && answer;
        } else {
            return phone;
        }
    }

}
