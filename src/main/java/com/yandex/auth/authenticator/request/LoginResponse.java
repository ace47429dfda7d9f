/*
 * Response handler used by TokenRequest: on success it runs the parent parsing, then keeps the
 * login if the body has one.
 */
package com.yandex.auth.authenticator.request;

import com.yandex.auth.reg.requests.RegistrationJsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginResponse extends RegistrationJsonRequest
{
  public String login;

  @Override
  public final void parseBody(JSONObject json)
    throws JSONException
  {
    super.parseBody(json);
    if (json.has("login"))
      this.login = json.getString("login");
  }

  /**
   * Error bodies are ignored, so status keeps whatever value it had before.
   */
  @Override
  public final void handleError(int code, String body)
  {
  }
}
