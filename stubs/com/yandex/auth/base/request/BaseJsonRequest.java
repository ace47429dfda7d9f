// Stands in for the account library's handler of a JSON answer: it parses a body or an error answer into a status.
package com.yandex.auth.base.request;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJsonRequest {
    public String status = "unknown";

    public void parseBody(JSONObject json) throws JSONException {
        parseResponse(json);
    }

    public void parseResponse(JSONObject json) throws JSONException {
    }

    public void handleError(int code, String body) throws JSONException {
    }
}
