/*
 * Stores the language string of an ok response; if it is absent, parse reports PARSE_ERROR
 * instead.
 */
package com.yandex.auth.reg.data;

import org.json.JSONException;

public final class LanguageResponse extends ApiResponse {

    public String language;

    @Override protected final void reset() {}

    @Override
    protected final void onParsed() throws JSONException {
        language = json.getString("language");
    }

}
