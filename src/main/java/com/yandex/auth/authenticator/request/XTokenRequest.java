/*
 * Request for the x-token grant: sends an access token with the shared OAuth client parameters.
 * XTokenResponse interprets errors such as a missing grant scope or an expired token.
 */
package com.yandex.auth.authenticator.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.yandex.auth.authenticator.ClientCredentials;
import com.yandex.auth.base.request.BaseJsonRequest;

import java.util.Map;

public final class XTokenRequest extends OAuthRequest
{
  private final String accessToken;

  public XTokenRequest(ClientCredentials clientCredentials, String accessToken, Listener listener, ErrorListener errorListener)
  {
    super(clientCredentials, listener, errorListener);
    this.accessToken = accessToken;
  }

  @Override
  protected final Map getParams()
  {
    Map params = super.getParams();
    params.put("access_token", this.accessToken);
    return params;
  }

  @Override
  protected final String getGrantType()
  {
    return "x-token";
  }

  @Override
  public final BaseJsonRequest createResponseHandler()
  {
    return new XTokenResponse();
  }
}
