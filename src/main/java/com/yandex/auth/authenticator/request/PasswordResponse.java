/*
 * Token reply for the password grant. It adds credential and captcha errors to the table and reads
 * the captcha details when the server asks for one.
 */
package com.yandex.auth.authenticator.request;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class PasswordResponse extends BaseTokenResponse
{
  public String captchaKey;
  public String captchaUrl;

  /**
   * True both for a first captcha demand and for a wrong answer, and in both cases handleError
   * reads a fresh captcha key and URL.
   */
  public final boolean needsCaptcha()
  {
    return (this.status.equals("captcha required")) || (this.status.equals("wrong captcha"));
  }

  @Override
  public final void handleError(int code, String body)
    throws JSONException
  {
    // The parent must run first because it sets status from the table. For example, a 403 with
    // "CAPTCHA required" becomes "captcha required", and then x_captcha_key and x_captcha_url are
    // read, throwing JSONException if either is missing.
    super.handleError(code, body);
    if (needsCaptcha())
    {
      JSONObject json = new JSONObject(body);
      this.captchaKey = json.getString("x_captcha_key");
      this.captchaUrl = json.getString("x_captcha_url");
    }
  }

  @Override
  protected final Map createErrorMap()
  {
    Map errors = super.createErrorMap();
    errors.put(new ErrorKey(400, "invalid_grant", "login or password is not valid"), "invalid credentials");
    errors.put(new ErrorKey(403, "403", "CAPTCHA required"), "captcha required");
    errors.put(new ErrorKey(403, "403", "Wrong CAPTCHA answer"), "wrong captcha");
    errors.put(new ErrorKey(403, "403", "Too many login failures"), "too many login failures");
    errors.put(new ErrorKey(403, "403", "Expired password"), "expired password");
    errors.put(new ErrorKey(403, "403", "Password change required"), "password change required");
    return errors;
  }
}
