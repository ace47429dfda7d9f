/*
 * Registration request that posts a single token parameter and reads the login from the reply with
 * LoginResponse.
 */
package com.yandex.auth.authenticator.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.yandex.auth.base.request.BaseJsonRequest;
import com.yandex.auth.reg.requests.RegistrationRequest;

import java.util.HashMap;
import java.util.Map;

public final class TokenRequest extends RegistrationRequest
{
  private String token;

  public TokenRequest(String token, String url, Listener listener, ErrorListener errorListener)
  {
    super(url, listener, errorListener);
    this.token = token;
  }

  @Override
  protected final Map getParams()
  {
    // Only the token is sent; no client credentials are added.
    HashMap params = new HashMap();
    params.put("token", this.token);
    return params;
  }

  @Override
  public final BaseJsonRequest createResponseHandler()
  {
    return new LoginResponse();
  }
}
