/*
 * Reads the boolean result field of an ok response; if it is absent, parse reports PARSE_ERROR.
 */
package com.yandex.auth.reg.data;

import org.json.JSONException;

public class BooleanResponse extends ApiResponse {

    public boolean result;

    @Override protected final void reset() {}

    @Override
    protected final void onParsed() throws JSONException {
        result = json.getBoolean("result");
    }

}
