/*
 * Holds the outcome of a session exchange: the token, the social provider and the display name, as
 * built by SessionTokenExchangeRequest.parseJson.
 */
package com.yandex.auth.authenticator.request;

import com.yandex.auth.login.AuthToken;

public final class AuthResult
{
  public String name;
  public String provider;
  public AuthToken account;

  public AuthResult(AuthToken account, String provider, String name)
  {
    this.account = account;
    this.provider = provider;
    this.name = name;
  }
}
