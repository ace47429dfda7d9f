package com.yandex.auth.reg.requests;

import com.a.a.v;
import com.a.a.w;
import com.yandex.auth.base.request.BaseRequest;

/**
 * Forwards its three constructor arguments to BaseRequest unchanged.
 */
public abstract class RegistrationRequest extends BaseRequest {

    public RegistrationRequest(String apiURL, w apiResponse,
            v errorListener) {
        super(apiURL, apiResponse, errorListener);
    }

}
