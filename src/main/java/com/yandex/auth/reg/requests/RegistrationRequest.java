/*
 * Abstract BaseRequest for registration calls that passes the URL, success listener and error
 * listener straight to the base constructor.
 */
package com.yandex.auth.reg.requests;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.yandex.auth.base.request.BaseRequest;

public abstract class RegistrationRequest extends BaseRequest {

    public RegistrationRequest(String apiURL, Listener apiResponse,
            ErrorListener errorListener) {
        super(apiURL, apiResponse, errorListener);
    }

}
