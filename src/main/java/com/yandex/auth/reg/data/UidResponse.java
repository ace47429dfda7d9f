/*
 * Stores uid from an ok response; a missing uid key makes parse report PARSE_ERROR.
 */
package com.yandex.auth.reg.data;

import org.json.JSONException;

public class UidResponse extends ApiResponse {

    public String uid;

    @Override
    protected final void reset() {}

    @Override
    protected final void onParsed() throws JSONException {
        uid = json.getString("uid");
    }

}
