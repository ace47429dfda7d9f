// Stands in for the account library's builder of the debug report JSON.
package com.yandex.auth.state;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonStateBuilder {
    public JSONObject buildJsonObject(Context context, YandexAccountsStateProvider provider) {
        JSONObject json = new JSONObject();
        try {
            json.put("Accounts", provider.getState(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String buildJsonString(JSONObject json) {
        try {
            return json.toString(2);
        } catch (JSONException e) {
            return json.toString();
        }
    }
}
