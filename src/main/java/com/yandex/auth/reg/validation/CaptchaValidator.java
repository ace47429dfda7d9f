/*
 * Declares a single "captcha" field and reports the form satisfied only when that field is in the
 * valid state (1). The preferences are not read.
 */
package com.yandex.auth.reg.validation;

import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;

/**
 * Validator for captcha
 */
public final class CaptchaValidator extends Validator {
    private static final String[] fieldNames = new String[] { "captcha" };

    public CaptchaValidator(ValidationListener listener) {
        super(listener);
    }

    @Override
    public final List getFieldNames() {
        return Arrays.asList(fieldNames);
    }

    @Override
    public final boolean isSatisfied(SharedPreferences preferences) {
        // Throws if "captcha" were missing from fieldNames, because find would return null.
        return isValid("captcha");
    }

}
