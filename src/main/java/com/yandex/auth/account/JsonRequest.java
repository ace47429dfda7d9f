/*
 * Volley request base that decodes the response body into a JSONObject, hands it to the subclass's
 * parseJson, and delivers the result to a single listener. Both body-type getters report a JSON
 * content type with a UTF-8 charset.
 */
package com.yandex.auth.account;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * abstract request with Json payload
 * 
 */
public abstract class JsonRequest extends BaseApiRequest {

    private static final String JSON_CONTENT_TYPE = String.format("application/json; charset=%s",
            "utf-8");

    private final Listener listener;

    public JsonRequest(final String url, final Listener listener,
            final ErrorListener errorListener) {
        // Method -1 is Volley's deprecated GET-or-POST value, which chooses POST when a body is
        // present and GET otherwise.
        this(-1, url, listener, errorListener);
    }

    public JsonRequest(final int method, final String baseUrl, final Listener listener,
            final ErrorListener errorListener) {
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

    @Override
    protected Response parseNetworkResponse(final NetworkResponse response) {
        Response result = null;
        try {
            // The body is decoded with the charset named in the response headers before it is
            // parsed.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            JSONObject object = new JSONObject(jsonString);
            result = parseJson(object);
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }
        return result;
    }

    public abstract Response parseJson(JSONObject jsonString)
            throws JSONException;
}
