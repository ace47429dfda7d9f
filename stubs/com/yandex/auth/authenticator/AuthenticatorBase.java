// Stands in for the account library's mapping of failed token requests to result statuses.
package com.yandex.auth.authenticator;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.yandex.auth.base.request.BaseJsonRequest;
import com.yandex.auth.util.CommonUtils;
import com.yandex.sslpinning.core.PinningUtil;

import org.json.JSONException;

import java.util.concurrent.ExecutionException;

public abstract class AuthenticatorBase {
    /** An HTTP error answer goes through the response's error table; other failures through handleFailure. */
    protected final void handleError(OAuthResult result, BaseJsonRequest response, ExecutionException e) {
        NetworkResponse answer = e.getCause() instanceof VolleyError ? ((VolleyError) e.getCause()).networkResponse : null;
        if (answer == null || answer.data == null) {
            handleFailure(result, e);
            return;
        }
        try {
            response.handleError(answer.statusCode, CommonUtils.utf8String(answer.data));
            result.status = response.status;
        } catch (JSONException je) {
            result.status = "parse";
        }
    }

    protected final void handleFailure(OAuthResult result, ExecutionException e) {
        Throwable cause = e.getCause();
        if (PinningUtil.isSslPinningError(cause)) {
            result.status = "ssl_pinning";
            result.certificates = PinningUtil.extractChain(cause);
        } else if (cause instanceof NoConnectionError || cause instanceof TimeoutError) {
            result.status = "network";
        } else if (cause instanceof ParseError) {
            result.status = "parse";
        } else if (cause instanceof ServerError) {
            result.status = "server";
        } else {
            result.status = "unknown";
        }
    }
}
