/*
 * POST request that exchanges a provider token using the xtoken client id and secret. The raw
 * network response is handed to listener without parsing.
 */
package com.yandex.auth.authenticator.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.yandex.auth.account.BaseApiRequest;
import com.yandex.auth.config.AuthConfig;

import java.util.HashMap;
import java.util.Map;

public final class ProviderTokenRequest extends BaseApiRequest
{
  private AuthConfig config;
  private String providerToken;
  /**
   * Not set by the constructor; it must be assigned before a response is delivered, since
   * deliverResponse calls it.
   */
  public Listener listener;

  public ProviderTokenRequest(String url, AuthConfig config, String providerToken, ErrorListener errorListener)
  {
    // Method 1 is POST in Volley's Request.Method; caching is switched off for this request.
    super(1, url, errorListener);
    this.config = config;
    this.providerToken = providerToken;
    setShouldCache(false);
  }

  @Override
  protected final Map getParams()
  {
    HashMap params = new HashMap();
    params.put("provider_token", this.providerToken);
    params.put("client_id", this.config.getXtokenClientId());
    params.put("client_secret", this.config.getXtokenClientSecret());
    return params;
  }

  @Override
  protected final com.android.volley.Response parseNetworkResponse(com.android.volley.NetworkResponse response)
  {
    // No parsing and a null cache entry: the NetworkResponse itself becomes the result.
    return com.android.volley.Response.success(response, null);
  }

  @Override
  protected final void deliverResponse(Object response)
  {
    this.listener.onResponse((com.android.volley.NetworkResponse)response);
  }
}
