package com.yandex.auth.reg.validation;

import android.content.SharedPreferences;

import com.yandex.auth.analytics.AnalyticsReporter;
import com.yandex.auth.reg.data.ApiError;

import java.util.List;

/**
 * Validation base
 */
public abstract class Validator {
    private ValidationListener listener;
    public ValidationResults results;

    public Validator(ValidationListener listener) {
        // getFieldNames runs here, before the subclass constructor body, so implementations may
        // use only static data.
        this.results = new ValidationResults(getFieldNames());
        this.listener = listener;
    }

    public abstract List getFieldNames();

    public abstract boolean isSatisfied(SharedPreferences preferences);

    public final void setState(String key, int newState) {
        setStateAndError(key, newState, null, null);
    }

    public final void setStateAndError(String key, int newState, String errorCode, String errorMessage) {
        // key must be one of the field names, or target is null.
        final ValidationField target = results.find(key);
        final int oldState = target.state;
        final String oldErrorCode = target.errorCode;

        // Old values are captured first so the change check compares against them.
        target.state = newState;
        target.errorCode = errorCode;
        target.errorMessage = errorMessage;

        // state 2 is the error state
        if (listener != null && (oldState != newState || newState == 2
                && (errorCode == null ? oldErrorCode != null : !errorCode.equals(oldErrorCode)))) {
            // With a listener set, a change of state, or a repeated error whose code differs,
            // notifies it. Either error code may be null. Only errors go to
            // analytics.
            if (2 == newState) {
                AnalyticsReporter.trackRegistrationError(new ApiError(errorCode, errorCode, key));
            }
            listener.onValidationChanged(results);
        }
    }

    public final boolean isValid(String key) {
        // state 1 is the valid state
        return results.find(key).state == 1;
    }
}
