/*
 * Password grant request. It adds username and password to the shared OAuth parameters, plus the
 * captcha key and answer when a key is set. Replies are parsed by PasswordResponse, which reports
 * captcha demands.
 */
package com.yandex.auth.authenticator.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.yandex.auth.Credentials;
import com.yandex.auth.authenticator.ClientCredentials;
import com.yandex.auth.base.request.BaseJsonRequest;

import java.util.Map;

public final class PasswordRequest extends OAuthRequest
{
  private Credentials credentials;

  public PasswordRequest(ClientCredentials clientCredentials, Credentials credentials, Listener listener, ErrorListener errorListener)
  {
    super(clientCredentials, listener, errorListener);
    this.credentials = credentials;
  }

  @Override
  protected final Map getParams()
  {
    Map params = super.getParams();
    params.put("username", this.credentials.getLogin());
    params.put("password", this.credentials.getPassword());
    // Key and answer travel together: both are added only when a captcha key exists, and the
    // answer is added as whatever getCaptchaAnswer returns.
    if (this.credentials.getCaptchaKey() != null)
    {
      params.put("x_captcha_key", this.credentials.getCaptchaKey());
      params.put("x_captcha_answer", this.credentials.getCaptchaAnswer());
    }
    return params;
  }

  @Override
  protected final String getGrantType()
  {
    return "password";
  }

  @Override
  public final BaseJsonRequest createResponseHandler()
  {
    return new PasswordResponse();
  }
}
