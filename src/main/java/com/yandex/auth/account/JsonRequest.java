package com.yandex.auth.account;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import com.a.a.m;
import com.a.a.o;
import com.a.a.u;
import com.a.a.v;
import com.a.a.w;
import com.a.a.a.j;

/**
 * abstract request with Json payload
 * 
 */
public abstract class JsonRequest extends BaseApiRequest {

    /**
     * Evaluates to "application/json; charset=utf-8".
     */
    private static final String JSON_CONTENT_TYPE = String.format("application/json; charset=%s",
            "utf-8");

    private final w listener;

    public JsonRequest(final String url, final w listener,
            final v errorListener) {
        this(-1, url, listener, errorListener);
    }

    public JsonRequest(final int method, final String baseUrl, final w listener,
            final v errorListener) {
        super(method, baseUrl, errorListener);
        this.listener = listener;
    }

    @Override
    protected void deliverResponse(final Object response) {
        listener.onResponse(response);
    }

    @Override
    public String getPostBodyContentType() {
        return getBodyContentType();
    }

    @Override
    public String getBodyContentType() {
        return JSON_CONTENT_TYPE;
    }

    /**
     * An unsupported charset and malformed JSON both become an error result instead of a thrown
     * exception. A body whose top level is not a JSON object fails the same way.
     */
    @Override
    protected u parseNetworkResponse(final m response) {
        u result = null;
        try {
            String jsonString = new String(response.b,
                    j.a(response.c));
            JSONObject object = new JSONObject(jsonString);
            result = parseJson(object);
        } catch (UnsupportedEncodingException e) {
            result = u.a(new o(e));
        } catch (JSONException je) {
            result = u.a(new o(je));
        }
        return result;
    }

    /**
     * Subclasses turn the parsed top-level object into the result; a JSONException thrown here
     * becomes an error result in parseNetworkResponse.
     */
    public abstract u parseJson(JSONObject jsonString)
            throws JSONException;
}
