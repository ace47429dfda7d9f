// Stands in for the account library's form POST request whose JSON answer is parsed by its response handler.
package com.yandex.auth.base.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.yandex.auth.account.BaseApiRequest;
import com.yandex.auth.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest extends BaseApiRequest {
    private final Response.Listener listener;

    public BaseRequest(String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        setShouldCache(false);
    }

    public abstract BaseJsonRequest createResponseHandler();

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        BaseJsonRequest handler = createResponseHandler();
        try {
            handler.parseBody(new JSONObject(CommonUtils.utf8String(response.data)));
            return Response.success(handler, null);
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(Object response) {
        listener.onResponse(response);
    }
}
