/*
 * Key for the error tables: matches a server error by HTTP code and error string, and by
 * description only when both sides have one.
 */
package com.yandex.auth.authenticator.request;

import com.yandex.auth.util.CommonUtils;

public final class ErrorKey
{
  private int code;
  private String error;
  private String description;

  public ErrorKey(int code, String error, String description)
  {
    this.code = code;
    this.error = error;
    this.description = description;
  }

  @Override
  public final boolean equals(Object other)
  {
    int checkDescription = 1;
    if (this == other)
      return true;
    if ((other == null) || (getClass() != other.getClass()))
      return false;
    ErrorKey otherKey = (ErrorKey)other;
    if (this.code != otherKey.code)
      return false;
    if (!CommonUtils.equalsNullSafe((Object)this.error, (Object)otherKey.error))
      return false;
    // A missing description on either side matches any description
    if ((this.description == null) || (otherKey.description == null))
      checkDescription = 0;
    if (checkDescription != 0)
      return this.description.equals(otherKey.description);
    return true;
  }

  @Override
  public final int hashCode()
  {
    // Description is left out of the hash so that keys equal through the null-description wildcard
    // share a hash; for example (400, "invalid_client", "Client blocked") and (400,
    // "invalid_client", null) both give 400*31 plus the hash of "invalid_client".
    int result = this.code * 31;
    String errorText = this.error;
    int errorHash = 0;
    if (errorText != null)
      errorHash = this.error.hashCode();
    return errorHash + result;
  }
}
