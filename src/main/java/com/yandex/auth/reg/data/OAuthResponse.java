/*
 * Builds an AuthToken from the oauth object of an ok response. That object must exist, or parse
 * reports PARSE_ERROR, while access_token, token_type and uid are each optional and are passed as
 * null when absent.
 */
package com.yandex.auth.reg.data;

import org.json.JSONException;
import org.json.JSONObject;

import com.yandex.auth.login.AuthToken;

public class OAuthResponse extends ApiResponse {
    
    public AuthToken oauthToken;

    @Override
    protected final void onParsed() throws JSONException {
        JSONObject oauth = json.getJSONObject("oauth");
        String token = null;
        String tokenType = null;
        String uid = null;
        if (oauth.has("access_token")) {
            token = oauth.getString("access_token");
        }
        if (oauth.has("token_type")) {
            tokenType = oauth.getString("token_type");
        }
        if (oauth.has("uid")) {
            uid = oauth.getString("uid");
        }
        // The second argument is fixed at 0L for every token built here.
        oauthToken = new AuthToken(token, 0L, tokenType, uid);
    }
}
