/*
 * Parses a JSON reply that has a status field into an outcome plus a list of ApiError, and gives
 * subclasses two hooks. parse first clears the shared fields and calls reset so a subclass can
 * clear its own. It then sets OK for "ok", or ERROR for "error" with a non-empty errors array, and
 * calls onParsed only on OK so the subclass reads its payload from json. Any JSONException becomes
 * PARSE_ERROR, and the exception is kept.
 */
package com.yandex.auth.reg.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse extends StatusResponse {

    public List errors;

    private String rawResponse;

    protected JSONObject json;

    /**
     * Overrides the base so that setResult also swaps in a fresh empty error list.
     */
    @Override
    public final void setResult(ResultStatus status, Exception exception) {
        setResultWithErrors(status, exception, new ArrayList());
    }

    public final void setResultWithErrors(ResultStatus status,
            Exception exception, List errors) {
        this.status = status;
        this.exception = exception;
        this.errors = errors;
    }

    public final void parse(String response) {
        rawResponse = response;
        errors = new ArrayList();
        // Any other status string, or "error" with an empty or absent errors array, leaves the
        // status at UNDEF and skips onParsed.
        status = ResultStatus.UNDEF;
        reset();
        try {
            json = new JSONObject(rawResponse);
            String statusStr = json.getString("status");
            if (statusStr.equals("ok")) {
                status = ResultStatus.OK;
            } else if (statusStr.equals("error")) {
                errors = readErrors("errors");
                if (!errors.isEmpty()) {
                    status = ResultStatus.ERROR;
                }
            }
            if (status == ResultStatus.OK) {
                onParsed();
            }
        } catch (JSONException e) {
            exception = e;
            status = ResultStatus.PARSE_ERROR;
        }
    }

    /**
     * An absent key gives an empty list. Each element must hold code, message and field, or a
     * JSONException propagates, which parse turns into PARSE_ERROR.
     */
    protected final List readErrors(String key) throws JSONException {
        List errors = new ArrayList();
        if (json.has(key)) {
            JSONArray jserrors = json.getJSONArray(key);
            for (int i = 0, n = jserrors.length(); i < n; i++) {
                JSONObject jserror = jserrors.getJSONObject(i);
                String code = jserror.getString("code");
                String message = jserror.getString("message");
                String field = jserror.getString("field");
                errors.add(new ApiError(code, message, field));
            }
        }
        return errors;
    }

    protected void reset() {
    }

    protected void onParsed() throws JSONException {

    }

    @Override
    public String toString() {
        // json is null until a parse gets past the JSONObject constructor.
        return json != null ? json.toString() : "data is null";
    }

}
