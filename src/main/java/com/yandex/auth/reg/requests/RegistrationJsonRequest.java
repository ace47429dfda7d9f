/*
 * Abstract BaseJsonRequest for registration calls that reads the status field of the reply into
 * the inherited status string.
 */
package com.yandex.auth.reg.requests;

import com.yandex.auth.base.request.BaseJsonRequest;
import com.yandex.auth.reg.data.ApiError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class RegistrationJsonRequest extends BaseJsonRequest {

    public RegistrationJsonRequest() {
        new ArrayList();
    }

    @Override
    public void parseResponse(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("status")) {
            String statusString = jsonObject.getString("status");
            if (statusString.equals("ok")) {
                status = "ok";
            }
            if (statusString.equals("error")) {
                List errs = new ArrayList();
                if (jsonObject.has("errors")) {
                    JSONArray jserrors = jsonObject.getJSONArray("errors");
                    for (int i = 0, n = jserrors.length(); i < n; i++) {
                        JSONObject jserror = jserrors.getJSONObject(i);
                        String code = jserror.getString("code");
                        String message = jserror.getString("message");
                        String field = jserror.getString("field");
                        errs.add(new ApiError(code, message, field));
                    }
                }
                status = "error";
            }
        }
    }
}
