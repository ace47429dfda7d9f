// Stands in for the account library's answer of suggest/login/: free logins made from the names.
package com.yandex.auth.reg.data;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public final class LoginSuggestionsResult extends ApiResponse {
    public List<String> logins;

    @Override
    protected void onParsed() throws JSONException {
        logins = new ArrayList<String>();
        JSONArray list = json.getJSONArray("suggested_logins");
        for (int i = 0; i < list.length(); i++) {
            logins.add(list.getString(i));
        }
    }
}
