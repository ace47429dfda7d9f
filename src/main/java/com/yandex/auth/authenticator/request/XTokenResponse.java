/*
 * Token reply for the x-token grant whose error table adds two invalid_grant cases, a missing
 * xtoken grant scope and an expired token.
 */
package com.yandex.auth.authenticator.request;

import java.util.Map;

public final class XTokenResponse extends BaseTokenResponse
{
  @Override
  protected final Map createErrorMap()
  {
    Map errors = super.createErrorMap();
    errors.put(new ErrorKey(400, "invalid_grant", "No xtoken_grant_scope"), "no xtoken grant scope");
    errors.put(new ErrorKey(400, "invalid_grant", "expired_token"), "expired token");
    return errors;
  }
}
