/*
 * Stores login from an ok response only when the key exists; otherwise the field keeps its
 * previous value.
 */
package com.yandex.auth.reg.data;

import org.json.JSONException;

public final class LoginResponse extends ApiResponse {

    public String login;

    @Override
    protected final void onParsed() throws JSONException {
        if (json.has("login")) {
            login = json.getString("login");
        }
    }

}
