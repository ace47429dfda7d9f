/*
 * Collects validation_errors from an ok response. reset empties the list before each parse, so it
 * stays empty for error or unrecognised statuses.
 */
package com.yandex.auth.reg.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ValidationErrorsResponse extends ApiResponse {

    public List validationErrors;

    @Override
    protected final void reset() {
        validationErrors = new ArrayList();
    }

    @Override
    protected final void onParsed() throws JSONException {
        validationErrors = readErrors("validation_errors");
    }

    /**
     * True when any entry has the code notavailable; false for a null or empty list.
     */
    public final boolean isNotAvailable() {
        if (validationErrors != null && !validationErrors.isEmpty()) {
            for (Object error : validationErrors) {
                if (((ApiError) error).code.equals("notavailable")) {
                    return true;
                }
            }
        }
        return false;
    }
}
