/*
 * Base for OAuth token grants. It takes the endpoint URL, client id and secret from
 * ClientCredentials and builds the form parameters every grant shares. The grant type comes from
 * subclasses.
 */
package com.yandex.auth.authenticator.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.yandex.auth.authenticator.ClientCredentials;
import com.yandex.auth.base.request.BaseRequest;

import java.util.HashMap;
import java.util.Map;

public abstract class OAuthRequest extends BaseRequest
{
  private ClientCredentials config;

  public OAuthRequest(ClientCredentials clientCredentials, Listener listener, ErrorListener errorListener)
  {
    super(clientCredentials.url, listener, errorListener);
    this.config = clientCredentials;
  }

  @Override
  protected Map getParams()
  {
    // Subclasses call super.getParams() and add their grant-specific fields to the returned
    // mutable map.
    HashMap params = new HashMap();
    params.put("client_id", this.config.clientId);
    params.put("client_secret", this.config.clientSecret);
    params.put("grant_type", getGrantType());
    return params;
  }

  /**
   * Sent as grant_type; the subclasses shown return "password", "sessionid" or "x-token".
   */
  protected abstract String getGrantType();
}
