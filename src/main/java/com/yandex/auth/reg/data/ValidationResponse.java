/*
 * Reads validation_errors into errors2 and validation_warnings into warnings. reset clears both
 * before each parse, and an absent key gives an empty list.
 */
package com.yandex.auth.reg.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ValidationResponse extends ApiResponse {

    public List errors2;

    public List warnings;

    @Override
    protected final void reset() {
        errors2 = new ArrayList();
        warnings = new ArrayList();
    }

    @Override
    protected final void onParsed() throws JSONException {
        errors2 = readErrors("validation_errors");
        warnings = readErrors("validation_warnings");
    }

}
