/*
 * Stores default_avatar and uid from an ok response; a missing display_name, default_avatar or uid
 * makes parse report PARSE_ERROR.
 */
package com.yandex.auth.reg.data;

import org.json.JSONException;

public class AccountInfoResponse extends ApiResponse {

    public String defaultAvatar;

    public String uid;

    @Override
    protected final void onParsed() throws JSONException {
        json.getString("display_name");
        defaultAvatar = json.getString("default_avatar");
        uid = json.getString("uid");
    }

}
