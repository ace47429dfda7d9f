/*
 * Holds a token with its uid, extra data, a settable login and an expiry fixed at construction.
 */
package com.yandex.auth.login;

import java.util.Date;

public class AuthToken {
  public final Date expiresAt;
  public final String extra;
  public final String token;
  public String login;
  public final String uid;

  public AuthToken(String token, long expiresIn, String extra, String uid) {
    this.token = token;
    // An expiresIn of 0 means no expiry (Long.MAX_VALUE); otherwise it counts seconds from now, so
    // 3600 gives one hour ahead.
    if (expiresIn == 0) {
      this.expiresAt = new Date(Long.MAX_VALUE);
    } else {
      this.expiresAt = new Date(new Date().getTime() + (1000L * expiresIn));
    }
    this.extra = extra;
    this.uid = uid;
  }
}
