/*
 * Base for Volley API requests that send a fixed User-Agent header and build the final URL once by
 * appending query parameters to the base URL. By default the parameters are the analytics
 * parameters, and subclasses can override getQueryParams.
 */
package com.yandex.auth.account;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.yandex.auth.analytics.AnalyticsParams;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Base request for the API
 * 
 */
public abstract class BaseApiRequest extends Request {

    private String cachedUrl;
    private Map headers;
    private final String baseUrl;


    public BaseApiRequest(int method, final String baseUrl, final ErrorListener errorListener) {
        super(method, baseUrl, errorListener);
        headers = new HashMap();

        this.baseUrl = baseUrl;
        headers
                .put("User-Agent", UserAgent.getUserAgent());
    }

    @Override
    public String getUrl() {
        // The URL is built on the first call and then cached, so parameters that change later are
        // not reflected. Keys and values must be Strings, or the casts fail.
        if (cachedUrl == null) {
            Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
            Map params = getQueryParams();
            if (params != null) {

                for (Map.Entry e : (Set<Map.Entry>) params.entrySet()) {
                    builder.appendQueryParameter((String) e.getKey(), (String) e.getValue());
                }
            }
            cachedUrl = builder.build().toString();
        }
        return cachedUrl;
    }

    public Map getQueryParams() {
        return AnalyticsParams.getParams();
    }

    @Override
    public Map getHeaders() {
        // Returns the same mutable map on every call. It holds only User-Agent unless a caller
        // adds to it.
        return headers;
    }

    
}
