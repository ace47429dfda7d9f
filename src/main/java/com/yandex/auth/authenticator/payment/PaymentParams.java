/*
 * Bundles what a payment login needs: the payment, the user's credentials with the configured
 * captcha key attached, a credentials source built from the config, and the password-login
 * handler.
 */
package com.yandex.auth.authenticator.payment;

import com.yandex.auth.AmConfig;
import com.yandex.auth.Credentials;
import com.yandex.auth.authenticator.password.CredentialsSource;
import com.yandex.auth.authenticator.password.PaymentCredentials;
import com.yandex.auth.authenticator.password.PasswordLogin;
import com.yandex.auth.payment.PaymentInfo;
import com.yandex.auth.util.AccountUtils;

public final class PaymentParams
{
  public final Credentials credentials;
  public final PaymentInfo payment;
  public final CredentialsSource passwordProvider;
  public final PasswordLogin passwordRequest;

  public PaymentParams(PaymentInfo payment, Credentials credentials, AmConfig config, PasswordLogin passwordRequest)
  {
    this.payment = payment;
    // The field holds the result of withCaptchaKey with the config's captcha key, not the passed
    // credentials directly.
    this.credentials = credentials.withCaptchaKey(config.params.mCaptchaKey);
    this.passwordProvider = new PaymentCredentials(config);
    this.passwordRequest = passwordRequest;
  }

  public final String getEncodedLogin()
  {
    // Returns the login run through AccountUtils.normalizeName rather than the raw login.
    return AccountUtils.normalizeName(this.credentials.getLogin());
  }
}
