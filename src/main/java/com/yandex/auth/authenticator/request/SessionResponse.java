/*
 * Token reply handler whose error table adds a 400 invalid_grant "Session not valid" entry,
 * reported as "invalid session".
 */
package com.yandex.auth.authenticator.request;

import java.util.Map;

public final class SessionResponse extends BaseTokenResponse
{
  @Override
  protected final Map createErrorMap()
  {
    Map errors = super.createErrorMap();
    errors.put(new ErrorKey(400, "invalid_grant", "Session not valid"), "invalid session");
    return errors;
  }
}
