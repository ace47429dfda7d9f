/*
 * Sends a check-in request that carries an access token as a query parameter and treats any parsed
 * JSON reply as success. The base JsonRequest handles the network call and invokes parseJson and
 * getQueryParams.
 */
package com.yandex.auth.checkin.request;

import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.yandex.auth.account.JsonRequest;
import com.yandex.auth.analytics.AnalyticsParams;

import java.util.Map;

import org.json.JSONObject;

public final class AccessTokenCheckinRequest extends JsonRequest {
   private String accessToken;

   public AccessTokenCheckinRequest(String url, String accessToken, Listener listener, ErrorListener errorListener) {
      super(url, listener, errorListener);
      this.accessToken = accessToken;
   }

   /**
    * Ignores the response body, so every reply that reaches parsing yields CheckinStatus.OK; the
    * null cache entry tells Volley not to cache the result.
    */
   @Override
   public final Response parseJson(JSONObject json) {
      return Response.success(new CheckinResult(CheckinStatus.OK), null);
   }

   @Override
   public final Map getQueryParams() {
      Map params = AnalyticsParams.create();
      params.put("access_token", this.accessToken);
      return params;
   }
}
